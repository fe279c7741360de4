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
        val rating: Int?,
        val upVotes: Int?,
        val downVotes: Int?
    ) {
        /** A review known only by its id, as a vote on it names it. */
        constructor(id: String) : this(id, null, null, null, null, null, emptyList(), null, null, null)

        /** A review as Stamped describes it. */
        constructor(
            altAttributes: List<String>,
            id: String,
            title: String?,
            description: String?,
            date: String?,
            author: String?,
            isVerifiedPurchase: Boolean?,
            rating: Int?,
            votesUp: Int?,
            votesDown: Int?
        ) : this(id, title, author, date, description, isVerifiedPurchase, altAttributes, rating, votesUp, votesDown)

        /** A review as Yotpo describes it. */
        constructor(
            scores: List<String>,
            score: Int?,
            id: String,
            reviewTitle: String?,
            reviewContent: String?,
            createdAt: String?,
            displayName: String?,
            verified_buyer: Boolean?,
            votesUp: Int?,
            votesDown: Int?
        ) : this(id, reviewTitle, displayName, createdAt, reviewContent, verified_buyer, scores, score, votesUp, votesDown)

        /** A review as the Judge.me widget shows it. */
        constructor(
            pictureUrl: List<String>,
            rating: Int?,
            numThumbsUp: Int?,
            numThumbsDown: Int?,
            reviewId: String,
            reviewTitle: String?,
            description: String?,
            reviewDate: String?,
            reviewer: String?,
            isVerifiedBuyer: Boolean?
        ) : this(reviewId, reviewTitle, reviewer, reviewDate, description, isVerifiedBuyer, pictureUrl, rating, numThumbsUp, numThumbsDown)
    }

    /**
     * The product's number of ratings and their average, out of five stars.
     */
    data class Bottomline2(
        val ratingCount: Int,
        val averageRating: Double
    )
}
