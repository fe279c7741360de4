/*
 * Holds one integration record read from JSON. Every property is nullable and has no default, so a
 * key that is absent or null leaves that property null. The snake_case JSON keys map to camelCase
 * properties.
 */
package com.network.core.dto.boot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Integration(
    val id: Long?,
    @Json(name = "integration_id") val integrationId: Long?,
    @Json(name = "merchant_id") val merchantId: Long?,
    @Json(name = "integration_name") val integrationName : String?,
    @Json(name = "api_key") val apiKey: String?,
    @Json(name = "secret_key") val secretKey: String?,
    @Json(name = "store_hash") val storeHash: String?,
    val type: String?,
    val source: String?,
    val status: String?,
    val images: List<Any>?,
    @Json(name = "is_integrated") val isIntegrated: Boolean?,
    @Json(name = "is_enabled") val isEnabled: Boolean?,
    val description: String?
)
