/*
 * Holds reviewer details as nullable snake_case fields, with a camelCase read-only alias for the
 * display name.
 */
package com.network.core.dto.review.yotpo.review

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class User(
    val display_name: String?,
    val is_social_connected: Int?,
    val social_image: Any?,
    val user_id: Int?,
    val user_type: String?
) {
    val displayName: String? get() = display_name
}
