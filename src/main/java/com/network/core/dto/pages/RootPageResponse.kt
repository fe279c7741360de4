/*
 * Top-level page reply with a required data object, a success flag and a numeric status code.
 */
package com.network.core.dto.pages

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RootPageResponse(
    val data: Data,
    @Json(name = "is_success")
    val isSuccess: Boolean,
    @Json(name = "status_code")
    val statusCode: Long
)
