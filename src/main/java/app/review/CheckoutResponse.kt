package app.review

/**
 * A page of a product's reviews from the store's review service, with the product's rating
 * summary.
 */
data class CheckoutResponse(
    val reviews: List<ReviewItem>,
    val bottomline: Bottomline2
) {
    /**
     * One review: who wrote it and when, its title, text, star rating and photos, whether the
     * writer is a verified buyer, and how many found it helpful or not.
     */
    data class ReviewItem(
        val id: String,
        val title: String?,
        val userName: String?,
        val date: String?,
        val description: String?,
        val verified: Boolean?,
        val images: List<String>,
        val upVotes: Int?,
        val downVotes: Int?,
        val rating: Int?
    )

    /**
     * The product's number of ratings and their average, out of five stars.
     */
    data class Bottomline2(
        val ratingCount: Int,
        val averageRating: Double
    )
}
