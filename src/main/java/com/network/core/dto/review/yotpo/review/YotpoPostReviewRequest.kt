/*
 * Body of a review post: eight nullable strings whose property names match the JSON keys, with
 * review_score held as text.
 */
package com.network.core.dto.review.yotpo.review

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class YotpoPostReviewRequest(
    val appkey: String?,
    val display_name: String?,
    val email: String?,
    val product_title: String?,
    val review_content: String?,
    val review_score: String?,
    val review_title: String?,
    val sku: String?
) {
    /**
     * invoke takes camelCase parameter names and passes them on in the same order, so score fills
     * review_score and reviewTitle fills review_title.
     */
    companion object {
        /**
         * The request for a product's review; the product id goes in as its sku.
         */
        operator fun invoke(
            appKey: String?,
            displayName: String?,
            email: String?,
            productTitle: String?,
            reviewContent: String?,
            score: String?,
            reviewTitle: String?,
            productId: String?
        ) = YotpoPostReviewRequest(appKey, displayName, email, productTitle, reviewContent, score, reviewTitle, productId)
    }
}
