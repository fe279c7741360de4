/*
 * Carries the fields of a review to post; every field may be null except attachments, which is a
 * required list.
 */
package com.network.core.dto.review.growave.review

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GrowavePostReviewRequest(
    val body: String?,
    val email: String?,
    val name: String?,
    val product_id: String?,
    val rate: String?,
    val title: String?,
    val images: List<String>?,
    val attachments: List<String>,
)
