/*
 * Holds a product's review summary, with average rate and count as strings and camelCase aliases
 * over two fields.
 */
package com.network.core.dto.review.growave.review

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataX(
    val average_rate: String?,
    val product_id: String?,
    val reviews_count: String?
) {
    val reviewsCount: String? get() = reviews_count
    val averageRating: String? get() = average_rate
}
