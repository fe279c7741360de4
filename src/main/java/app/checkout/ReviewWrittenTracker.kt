package app.checkout

import app.graph.GraphSchema.CheckoutQuery

suspend fun IntegrationManager.trackReviewWritten(
  data: CheckoutQuery,
  inputDraft: ReviewDraft
) {
  reviewEvents.emit(IdleDiscountState)
  val url = activeIntegration?.buildVariantUrl(data, inputDraft)
  // The count rises even when no integration is active and url is null.
  pendingCount++
  notifications.emit(pendingCount)
  reviewEvents.emit(ResultEvent(url))
  // Missing names and handles become empty strings.
  analytics.publish(
    AnalyticsEvent(
      "review_written",
      mapOf(
        "product_name" to (data.getName() ?: ""),
        "product_handle" to (data.getHandle() ?: "")
      ),
      4
    )
  )
}
