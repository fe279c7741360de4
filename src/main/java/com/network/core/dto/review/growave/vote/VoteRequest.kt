/*
 * Carries the review id for a vote request, printed under its JSON key.
 */
package com.network.core.dto.review.growave.vote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoteRequest(
    val reviewId: String?
) {
    // Prints the JSON field name.
    override fun toString(): String = "VoteRequest(review_id=$reviewId)"
}
