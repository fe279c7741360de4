package com.network.core.dto.review.growave.vote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Data(
    val vote: Int?,
    val productId: String?,
    val reviewId: String?,
    val userId: String?
) {
    // Hashes in JSON field order: product_id, review_id, user_id, vote.
    override fun hashCode(): Int {
        // Mixes the same four fields that the data-class equals compares, so equal values always
        // hash alike.
        var result = productId?.hashCode() ?: 0
        result = result * 31 + (reviewId?.hashCode() ?: 0)
        result = result * 31 + (userId?.hashCode() ?: 0)
        return result * 31 + (vote?.hashCode() ?: 0)
    }

    // Prints the JSON field names.
    override fun toString(): String =
        "Data(product_id=$productId, review_id=$reviewId, user_id=$userId, vote=$vote)"
}
