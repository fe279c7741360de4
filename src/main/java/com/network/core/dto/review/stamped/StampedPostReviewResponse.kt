/*
 * Holds the reply to a posted review; every property is nullable, and id here is a Long, while
 * reviews read through Data carry an Int id.
 */
package com.network.core.dto.review.stamped

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StampedPostReviewResponse(
    val author: String?,
    val dateCreated: String?,
    val featured: Boolean?,
    val id: Long?,
    val productId: Long?,
    val productImageUrl: String?,
    val productUrl: String?,
    val reviewMessage: String?,
    val reviewOptionsList: List<Any?>?,
    val reviewRating: Int?,
    val reviewTitle: String?,
    val reviewType: Int?,
    val reviewVerifiedType: Int?,
    val reviewVotesDown: Int?,
    val reviewVotesUp: Int?,
    val source: Int?
)
