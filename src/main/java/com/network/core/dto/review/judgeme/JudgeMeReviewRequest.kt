package com.network.core.dto.review.judgeme

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All fields except pictureUrls are non-null without defaults, so every one must be supplied;
 * pictureUrls starts as an empty mutable list.
 */
@JsonClass(generateAdapter = true)
data class JudgeMeReviewRequest (
	@Json(name = "shop_domain")
	val shopDomain: String,
	@Json(name = "platform")
	val platform: String,
	@Json(name = "id")
	val id: String,
	@Json(name = "email")
	val email: String,
	@Json(name = "name")
	val name: String,
	@Json(name = "reviewer_name_format")
	val reviewerNameFormat: String,
	@Json(name = "rating")
	val rating: Int,
	@Json(name = "title")
	val title: String,
	@Json(name = "body")
	val body: String,
	@Json(name = "picture_urls")
	var pictureUrls: List<String> = mutableListOf()
) {
	// Prints the JSON field names.
	override fun toString(): String =
		"JudgeMeReviewRequest(shop_domain=$shopDomain, platform=$platform, id=$id, email=$email, name=$name, " +
			"reviewer_name_format=$reviewerNameFormat, rating=$rating, title=$title, body=$body, " +
			"picture_urls=$pictureUrls)"

	companion object {
		/**
		 * A review of a product of the shop: the product id, the writer shown under the name given,
		 * and the photos' URLs.
		 */
		operator fun invoke(
			shopDomain: String,
			sourceType: String,
			productId: String,
			email: String,
			reviewerName: String,
			nickname: String,
			rating: Int,
			title: String,
			body: String,
			images: List<String>
		) = JudgeMeReviewRequest(shopDomain, sourceType, productId, email, reviewerName, nickname, rating, title, body, images)
	}
}
