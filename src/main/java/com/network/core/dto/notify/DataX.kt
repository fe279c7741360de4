/*
 * Device registration record with nested details and an untyped platform; names mirror the
 * snake_case JSON keys and all are nullable.
 */
package com.network.core.dto.notify

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataX(
    val created_at: String?,
    val details: Details?,
    val device_id: String?,
    val id: Int?,
    val merchant_id: Int?,
    val platform: Any?,
    val status: String?,
    val token: String?,
    val updated_at: String?
)
