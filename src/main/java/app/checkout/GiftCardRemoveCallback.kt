/*
 * Completes a suspended gift-card removal from the result of a checkoutGiftCardRemoveV2 mutation.
 * When the payload holds a checkout, it stores that checkout in the repository, publishes
 * gift_card_removed with the card's last characters, and resumes with the payload's checkout. A
 * missing payload or checkout resumes with an error, and a Failure resumes with its exception.
 */
package app.checkout

import logging.Logger
import analytics.AnalyticsEvent
import app.account.resumeWithError
import app.graph.GraphResult
import com.shopify.buy3.Storefront.AppliedGiftCard
import com.shopify.buy3.Storefront.Checkout
import com.shopify.buy3.Storefront.CheckoutGiftCardRemoveV2Payload
import com.shopify.buy3.Storefront.Mutation
import kotlin.coroutines.Continuation

class GiftCardRemoveCallback(
  private val `this$0`: CheckoutRepository,
  private val `$input`: AppliedGiftCard,
  private val `$continuation`: Continuation<Checkout>
) : (GraphResult<Mutation>) -> Unit {
  override fun invoke(result: GraphResult<Mutation>) {
    if (result is GraphResult.Success) {
      val data = result.data.data as Mutation?
      val giftCardRemove = data?.get("checkoutGiftCardRemoveV2") as CheckoutGiftCardRemoveV2Payload?
      val checkout =
        if (data != null && giftCardRemove != null) giftCardRemove.get("checkout") as Checkout? else null
      if (checkout !== null) {
        // setCheckout runs before the resume, so the repository already holds the new checkout
        // when the caller continues.
        `this$0`.setCheckout(checkout)
        val map =
          mapOf("last_four_characters" to `$input`.getLastCharacters())
        val event = AnalyticsEvent("gift_card_removed", map)
        `this$0`.analytics.publish(event)
        `$continuation`.resumeWith(Result.success(checkout))
      } else {
        `$continuation`.resumeWithError("Unable to Remove Gift Card")
      }
    } else if (result is GraphResult.Failure) {
      val exception = result.exception
      Logger.log(exception.message.toString())
      `$continuation`.resumeWith(Result.failure(exception))
    }
  }
}
