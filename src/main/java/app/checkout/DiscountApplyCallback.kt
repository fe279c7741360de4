/*
 * Resumes the coroutine waiting on a discount code mutation, and success needs both a returned
 * checkout and at least one discount application on it. On success the checkout is stored, a
 * coupon event is published and the continuation resumes with the repository's stored checkout.
 * Every other outcome resumes with an error.
 */
package app.checkout

import app.account.resumeWithError
import analytics.AnalyticsEvent
import logging.Logger
import app.graph.GraphResult
import com.shopify.buy3.Storefront
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class DiscountApplyCallback(
    private val manager: CheckoutRepository,
    private val discountCode: String,
    private val continuation: Continuation<Storefront.Checkout>
) : (GraphResult<Storefront.Mutation>) -> Unit {

    override fun invoke(graphCallResult: GraphResult<Storefront.Mutation>) {
        if (graphCallResult is GraphResult.Success) {
            val data = graphCallResult.data.data
            val checkout = data?.checkoutDiscountCodeApplyV2?.checkout
            if (checkout == null) {
                Logger.log("applyDiscountCode Error Null")
                resumeWithError("Unable to apply Discount", continuation)
                return
            }

            // Only whether a first discount application exists is checked; its code is not
            // compared with discountCode.
            val discountApplication = checkout.discountApplications?.nodes?.firstOrNull()
            if (discountApplication != null) {
                Logger.log("applyDiscountCode Success : Code is $discountCode")
                manager.setCheckout(checkout)

                // The untrimmed code is used here: "SUMMER20" publishes "ER20", and a code of four
                // characters or fewer is published whole.
                val lastCharacters = if (discountCode.length >= 4) discountCode.takeLast(4) else discountCode
                manager.analytics.publish(AnalyticsEvent("coupon_applied", mapOf("last_four_characters" to lastCharacters)))
                continuation.resume(manager.checkout!!)
            } else {
                Logger.log("applyDiscountCode Error Null")
                resumeWithError("Unable to apply Discount", continuation)
            }

        } else if (graphCallResult is GraphResult.Failure){
            val exception = graphCallResult.exception
            Logger.log("applyDiscountCode Error : " + exception.message)
            continuation.resumeWithException(exception)
        }
    }
}
