package com.network.core.dto.pages

import com.squareup.moshi.JsonClass

/**
 * elements falls back to an empty list when absent. visibility_time has no default and is left
 * null.
 */
@JsonClass(generateAdapter = true)
data class Crousel(
    val elements: List<Component> = ArrayList(),
    val visibility_time: ElementVisibleTimeFrame?
) {
    /** The time window in which the widget shows; none means always. */
    val visibilityTime: ElementVisibleTimeFrame? get() = visibility_time
}
