/*
 * Emits IdleDiscountState, builds a URL through the active integration (null without one),
 * increments pendingCount and emits it on notifications, then emits the URL as a ResultEvent and
 * publishes review_written with title and handle, using empty strings for nulls.
 */
package app.checkout

import events.AccountEvents.ResultEvent
import events.AccountEvents.IdleDiscountState
import analytics.AnalyticsEvent
import com.shopify.buy3.Storefront
import app.review.ReviewDraft

suspend fun IntegrationManager.trackReviewWritten(
  data: Storefront.Product,
  inputDraft: ReviewDraft
) {
  reviewEvents.emit(IdleDiscountState)
  val url = activeIntegration?.buildVariantUrl(data, inputDraft)
  pendingCount++
  notifications.emit(pendingCount)
  reviewEvents.emit(ResultEvent(url))
  analytics.publish(
    AnalyticsEvent(
      "review_written",
      mapOf(
        "product_name" to (data.getTitle() ?: ""),
        "product_handle" to (data.getHandle() ?: "")
      )
    )
  )
}
