package com.network.core.dto.pages

import com.squareup.moshi.JsonClass

/**
 * elements defaults to empty; visibility_time has no default and must always be passed.
 */
@JsonClass(generateAdapter = true)
data class Banner(
    val elements: List<Component> = ArrayList(),
    val visibility_time: ElementVisibleTimeFrame?
) {
    /** The time window in which the widget shows; none means always. */
    val visibilityTime: ElementVisibleTimeFrame? get() = visibility_time
}
