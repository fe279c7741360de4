/*
 * Holds one review as received, with nullable snake_case fields that match the JSON keys and
 * camelCase read-only aliases for some of them.
 */
package com.network.core.dto.review.yotpo.review

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Review(
    val content: String?,
    val created_at: String?,
    val custom_fields: Any?,
    val deleted: Boolean?,
    val id: Int?,
    val is_incentivized: Boolean?,
    val product_id: Int?,
    val score: Int?,
    val sentiment: Double?,
    val source_review_id: Any?,
    val title: String?,
    val user: User?,
    val verified_buyer: Boolean?,
    val votes_down: Int?,
    val votes_up: Int?
) {
    /**
     * These aliases only forward to the constructor properties; the adapter neither reads nor
     * writes them.
     */
    val createdAt: String? get() = created_at
    val verifiedBuyer: Boolean? get() = verified_buyer
    val votesUp: Int? get() = votes_up
    val votesDown: Int? get() = votes_down
}
