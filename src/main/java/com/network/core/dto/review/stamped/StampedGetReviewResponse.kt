/*
 * Holds one page of review results with its totals, ratings and translations; every property is
 * nullable, so an absent or null key reads as null.
 */
package com.network.core.dto.review.stamped

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StampedGetReviewResponse(
    val data: List<Data?>?,
    val elementId: Int?,
    val isPro: Boolean?,
    val lang: String?,
    val page: Int?,
    val rating: Double?,
    val ratingAll: Double?,
    val shop: String?,
    val template: String?,
    val total: Int?,
    val totalAll: Int?,
    val totalAllWithNPS: Int?,
    val translations: Translations?
)
