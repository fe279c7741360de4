/*
 * Holds the message from a reply to posting a review.
 */
package com.network.core.dto.review.judgeme

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JudgeMePostReviewResponse(
    val message: String?
)
