/*
 * Holds the token reply of an authorization call, each field nullable so an absent JSON key
 * becomes null; Moshi finds GrowaveAuthResponseJsonAdapter through the annotation.
 */
package com.network.core.dto.review.growave.auth

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GrowaveAuthResponse(

    val expires_in: Int?,

    val access_token: String?,

    val scope: String?,

    val token_type: String?,

    ) {
    /**
     * Returns access_token unchanged, null included.
     */
    val accessToken: String? get() = access_token

    // toString and hashCode list the fields in JSON order, with access_token first
    override fun toString(): String =
        "GrowaveAuthResponse(access_token=$access_token, expires_in=$expires_in, scope=$scope, token_type=$token_type)"

    /**
     * A null field adds 0, so an all-null response hashes to 0.
     */
    override fun hashCode(): Int {
        var result = access_token?.hashCode() ?: 0
        result = result * 31 + (expires_in?.hashCode() ?: 0)
        result = result * 31 + (scope?.hashCode() ?: 0)
        result = result * 31 + (token_type?.hashCode() ?: 0)
        return result
    }
}
