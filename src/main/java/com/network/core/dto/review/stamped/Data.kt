/*
 * Holds one review record for a Moshi adapter requested through @JsonClass, keyed by the property
 * names as written. Every property is nullable, so any key may be absent or null.
 */
package com.network.core.dto.review.stamped

import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true,
)
/**
 * reviewOptionsList keeps elements typed as Any, so each entry is whatever Moshi's untyped reading
 * produces.
 */
data class Data(
    val author: String?,
    val avatar: String?,
    val countryIso: String?,
    val dateCreated: String?,
    val featured: Boolean?,
    val id: Int?,
    val location: String?,
    val productId: Long?,
    val productImageLargeUrl: String?,
    val productImageThumbnailUrl: String?,
    val productImageUrl: String?,
    val productUrl: String?,
    val reviewDate: String?,
    val reviewMessage: String?,
    val reviewOptionsList: List<Any>?,
    val reviewRating: Int?,
    val reviewReply: String?,
    val reviewTitle: String?,
    val reviewType: Int?,
    val reviewUserPhotos: String?,
    val reviewVerifiedType: Int?,
    val reviewVotesDown: Int?,
    val reviewVotesUp: Int?,
    val shopProductId: Int?,
    val source: Int?,
    val widgetType: String?,
)
