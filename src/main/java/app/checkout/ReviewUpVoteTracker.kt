/*
 * Records an up-vote on a review: it resolves a fallback URL through the active integration, if
 * there is one, then publishes a review_up_voted analytics event.
 */
package app.checkout

import analytics.AnalyticsEvent
import app.review.CheckoutResponse.ReviewItem

class ReviewUpVoteTracker(
    private val context: IntegrationManager,
    val reviewId: String,
) {

    suspend fun track() = context.run {
        activeIntegration?.resolveFallbackUrl(ReviewItem(reviewId))
        val model = mapOf(
            "reviewID" to reviewId,
        )
        analytics.publish(AnalyticsEvent("review_up_voted", model))
    }
}
