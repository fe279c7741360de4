package com.network.core.dto.pages

import com.squareup.moshi.JsonClass

/**
 * Both bounds are nullable and have no default, so an absent key reads as null. No order between
 * them is checked here.
 */
@JsonClass(generateAdapter = true)
data class ElementVisibleTimeFrame(
    val start_time: Double?,
    val end_time: Double?
)
