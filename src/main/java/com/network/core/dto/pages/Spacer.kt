package com.network.core.dto.pages

import com.squareup.moshi.JsonClass
import java.util.UUID

/**
 * Each construction without an id generates a fresh random UUID.
 */
@JsonClass(generateAdapter = true)
data class Spacer(
    val id: String = UUID.randomUUID().toString(),
    val background: Background?,
    val visibility_time: ElementVisibleTimeFrame?
) {
    /** The time window in which the widget shows; none means always. */
    val visibilityTime: ElementVisibleTimeFrame? get() = visibility_time
}
