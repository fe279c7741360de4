/*
 * Holds a response with an optional Data list, message and numeric status.
 */
package com.network.core.dto.review.growave.review

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GrowaveReviewResponseList(
    val `data`: List<Data>?,
    val message: String?,
    val status: Int?
)
