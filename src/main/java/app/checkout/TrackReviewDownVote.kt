/*
 * Down-votes a review through the active integration, skipping that step when none is set. It then
 * publishes a review_down_voted analytics event keyed by reviewID either way.
 */
package app.checkout

import analytics.AnalyticsEvent
import app.review.CheckoutResponse

class TrackReviewDownVote(private val manager: IntegrationManager, private val reviewId: String) {
    suspend fun run() {
        manager.activeIntegration?.downVote(CheckoutResponse.ReviewItem(reviewId))
        val map = mapOf("reviewID" to reviewId)
        manager.analytics.publish(AnalyticsEvent("review_down_voted", map))
    }
}
