/*
 * Holds a named configuration record: a numeric id, a nested Data2 payload, and created_at and
 * updated_at kept as unparsed strings.
 */
package com.network.core.dto.boot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Configuration(
    @Json(name = "id")
    val id: Long?,
    @Json(name = "name")
    val name: String?,
    @Json(name = "data")
    val `data`: Data2?,
    @Json(name = "created_at")
    val createdAt: String?,
    @Json(name = "updated_at")
    val updatedAt: String?
)
