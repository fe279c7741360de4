package app.checkout

import app.account.resumeWithError
import app.graph.GraphResult
import app.graph.GraphSchema.CheckoutData
import app.graph.GraphSchema.CheckoutGiftCardRemove
import app.graph.GraphSchema.CheckoutRequest
import app.graph.GraphSchema.CheckoutResponse
import kotlin.coroutines.Continuation

class GiftCardRemoveCallback(
  private val `this$0`: CheckoutRepository,
  private val `$input`: CheckoutRequest,
  private val `$continuation`: Continuation<CheckoutData>
) : (GraphResult) -> Unit {
  override fun invoke(result: GraphResult) {
    if (result is GraphResult.Success) {
      val data = result.data.data as CheckoutResponse?
      val giftCardRemove = data?.get("checkoutGiftCardRemoveV2") as CheckoutGiftCardRemove?
      val checkout =
        if (data != null && giftCardRemove != null) giftCardRemove.get("checkout") as CheckoutData? else null
      // A success without a checkout resumes with an error, so callers never receive a null
      // checkout.
      if (checkout !== null) {
        `this$0`.setCheckout(checkout)
        // Analytics record only the last characters of the card, published after setCheckout.
        val map =
          mapOf("last_four_characters" to `$input`.getLastCharacters())
        val event = AnalyticsEvent("gift_card_removed", map as Map<String?, Any?>, 4)
        `this$0`.analytics.publish(event)
        `$continuation`.resumeWith(Result.success(checkout))
      } else {
        `$continuation`.resumeWithError("Unable to Remove Gift Card")
      }
    } else if (result is GraphResult.Failure) {
      // Failures are logged and handed to the caller unchanged.
      val exception = result.exception
      exception.message.toString().Logger()
      `$continuation`.resumeWith(Result.failure(exception))
    }
  }
}
