/*
 * Bridges the callback of a discount-code-removal GraphQL mutation to a suspended coroutine. On
 * success it parses the result and applies it to the checkout repository, then resumes the waiting
 * continuation with the updated checkout; a null payload or a failure resumes it with an error
 * instead.
 */
package app.checkout

import app.account.resumeWithError
import app.graph.GraphResult
import com.shopify.buy3.Storefront
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import logging.Logger
import analytics.AnalyticsEvent

class RemoveDiscountCallback(
    private val checkoutViewModel: CheckoutRepository,
    private val continuation: Continuation<Storefront.Checkout>
) : Function1<GraphResult<Storefront.Mutation>, Unit> {

    override fun invoke(graphCallResult: GraphResult<Storefront.Mutation>) {
        if (graphCallResult is GraphResult.Success) {
            // Fields are read by name, so a missing response, payload or checkout field all lead
            // to the null branch below.
            val response = graphCallResult.data.data as Storefront.Mutation?
            val data = response?.get("checkoutDiscountCodeRemove") as Storefront.CheckoutDiscountCodeRemovePayload?

            val checkoutData = data?.get("checkout") as Storefront.Checkout?

            if (checkoutData != null) {
                Logger.log("removeDiscountCode Success : Code ")
                checkoutViewModel.updateCheckout(checkoutData)
                val eventName = AnalyticsEvent("coupon_removed")
                checkoutViewModel.analytics.publish(eventName)
                // Resumes with the repository's currentCheckout rather than checkoutData, so it
                // depends on updateCheckout having set that property; the !! throws if it is still
                // null.
                continuation.resume(checkoutViewModel.currentCheckout!!)
            } else {
                Logger.log("removeDiscountCode Error Null : Unable to Remove Discount")
                resumeWithError("Unable to Remove Discount", continuation)
            }
        } else if (graphCallResult is GraphResult.Failure) {
            Logger.log("removeDiscountCode Error : ${graphCallResult.exception.message}")
            continuation.resumeWithException(graphCallResult.exception)
        }
    }
}
