/*
 * Holds a nullable numeric code together with its message text.
 */
package com.network.core.dto.review.yotpo.review

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Status(
    val code: Int?,
    val message: String?
)
