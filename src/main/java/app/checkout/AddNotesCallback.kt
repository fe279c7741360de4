/*
 * Completes a suspended add-notes call from the result of a checkoutAttributesUpdateV2 mutation.
 * The repository supplies the notes text and the waiting continuation. Each handled branch of
 * invoke resumes the continuation exactly once: with the first user error's message, with the
 * repository's checkout after it is replaced and an analytics event is sent, or with the failure's
 * exception.
 */
package app.checkout

import logging.Logger
import analytics.AnalyticsEvent
import app.account.resumeWithError
import app.graph.GraphResult
import com.shopify.buy3.Storefront.Checkout
import com.shopify.buy3.Storefront.CheckoutAttributesUpdateV2Payload
import com.shopify.buy3.Storefront.CheckoutUserError
import com.shopify.buy3.Storefront.Mutation
import kotlin.coroutines.Continuation

class AddNotesCallback(
  private val `this$0`: CheckoutRepository,
  private val `$notes`: String?,
  private val `$continuation`: Continuation<Checkout>
) : (GraphResult<Mutation>) -> Unit {
  override fun invoke(result: GraphResult<Mutation>) {
    if (result is GraphResult.Success) {
      val repositoryResult = result?.data
      val data = repositoryResult?.data as Mutation?
      val attributesUpdate = data?.get("checkoutAttributesUpdateV2") as CheckoutAttributesUpdateV2Payload?
      val errors = attributesUpdate?.get("checkoutUserErrors") as List<*>?
      val userError = errors?.firstOrNull() as CheckoutUserError?
      if (data != null && attributesUpdate != null && errors != null && userError != null) {
        Logger.log("addNotes Error " +
          userError.get("message") as String?)
        val message = userError.get("message") as String?
        `$continuation`.resumeWith(Result.failure(Exception(message)))
      } else {
        val checkout = attributesUpdate?.get("checkout") as Checkout?
        if (checkout !== null) {
          Logger.log("addNotes Success : notes is " + `$notes`)
          `this$0`.setCheckout(checkout)
          // Null or empty notes skip the analytics event. Notes of "Ring twice" publish
          // delivery_instruction_selected with instruction mapped to that text.
          if (!`$notes`.isNullOrEmpty()) {
            val map = mapOf("instruction" to `$notes`)
            val event = AnalyticsEvent(
              "delivery_instruction_selected",
              map
            )
            `this$0`.analytics.publish(event)
          }
          // Resumes with the repository's checkout property as read after setCheckout, not with
          // the local payload value; the !! throws if that property is null.
          val updatedCheckout = `this$0`.checkout!!
          `$continuation`.resumeWith(Result.success(updatedCheckout))
        } else {
          Logger.log("addNotes Error Null")
          `$continuation`.resumeWithError("Unable to Add notes")
        }
      }
    } else if (result is GraphResult.Failure) {
      val exception = result.exception
      Logger.log("addNotes Error : " + exception.message)
      `$continuation`.resumeWith(Result.failure(exception))
    }
  }
}
