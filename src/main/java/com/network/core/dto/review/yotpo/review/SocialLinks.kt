/*
 * Holds nullable link strings for four social accounts, keyed as in the JSON.
 */
package com.network.core.dto.review.yotpo.review

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SocialLinks(
    val facebook: String?,
    val google_oauth2: String?,
    val linkedin: String?,
    val twitter: String?
)
