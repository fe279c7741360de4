/*
 * Holds the three nullable string values of a credential request body and maps each Kotlin
 * property to the snake_case JSON key Moshi reads and writes.
 */
package com.network.core.dto.review.yotpo.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthRequest(
    @Json(name = "client_id")
    val clientId: String?,
    @Json(name = "client_secret")
    val clientSecret: String?,
    @Json(name = "grant_type")
    val grantType: String?
) {
    // Lists the fields under their JSON names.
    override fun toString(): String =
        "AuthRequest(client_id=$clientId, client_secret=$clientSecret, grant_type=$grantType)"
}
