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
)
