/*
 * Holds the four optional values of a vote request, serialised through the Moshi adapter the
 * annotation asks for. Equality and hashing both use all four values.
 */
package com.network.core.dto.review.stamped

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class StampedVoteRequest(
    val apiKey: String?,
    val reviewId: Long?,
    val sId: String?,
    val vote: Int?
) {
    override fun equals(other: Any?): Boolean =when {
        this === other -> true
        other !is StampedVoteRequest -> false
        apiKey != other.apiKey -> false
        reviewId != other.reviewId -> false
        sId != other.sId -> false
        vote != other.vote -> false
        else -> true
    }


    override fun hashCode(): Int {
        // Folds the fields in declaration order with a multiplier of 31, a null counting as 0.
        // With only vote = 1 set, the result is 1.
        var result = apiKey?.hashCode() ?: 0
        result = 31 * result + (reviewId?.hashCode() ?: 0)
        result = 31 * result + (sId?.hashCode() ?: 0)
        result = 31 * result + (vote?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StampedVoteRequest(apiKey=$apiKey, reviewId=$reviewId, sId=$sId, vote=$vote)"
    }
}
