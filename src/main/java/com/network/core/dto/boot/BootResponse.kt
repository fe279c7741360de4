/*
 * Wraps a nullable data payload with a success flag and a status code, all optional in the JSON.
 */
package com.network.core.dto.boot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BootResponse(
    @Json(name = "data")
    val `data`: Data?,
    @Json(name = "is_success")
    val isSuccess: Boolean?,
    @Json(name = "status_code")
    val statusCode: Long?
)
