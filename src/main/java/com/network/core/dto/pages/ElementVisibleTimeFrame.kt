/*
 * Holds optional start and end times, read from the start_time and end_time JSON keys.
 */
package com.network.core.dto.pages

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ElementVisibleTimeFrame(
    @Json(name = "start_time") val startTime: Double?,
    @Json(name = "end_time") val endTime: Double?
)
