/*
 * Holds the nullable token string and token type read from an authentication response, keyed by
 * their snake_case JSON names.
 */
package com.network.core.dto.review.yotpo.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthResponse(
    @Json(name = "access_token")
    val accessToken: String?,
    @Json(name = "token_type")
    val tokenType: String?
) {
    // Lists the fields under their JSON names.
    override fun toString(): String =
        "AuthResponse(access_token=$accessToken, token_type=$tokenType)"
}
