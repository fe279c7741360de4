/*
 * Holds one review decoded from JSON, with every field nullable and ids, rate and creation date
 * kept as strings; images holds GrowaveImages decoded by their own adapter.
 */
package com.network.core.dto.review.growave.review

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Data(
    val author: String?,
    val body: String?,
    val creation_date: String?,
    val images: List<GrowaveImages>?,
    val product_id: String?,
    val rate: String?,
    val review_id: String?,
    val status: String?,
    val title: String?,
    val user_id: String?,
    val user_id_product_id: String?,
    val vb: Int?
) {
    /**
     * camelCase aliases that return the underlying fields unchanged.
     */
    val id: String? get() = review_id
    val authorName: String? get() = author
    val createdAt: String? get() = creation_date
    val verified: Int? get() = vb

    /** The star rating the review gives, as text. */
    val votes: String? get() = rate
}
