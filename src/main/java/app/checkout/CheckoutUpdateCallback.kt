/*
 * Turns the result of a checkout update mutation into a resumption of the waiting coroutine,
 * taking the checkout only from the checkoutLineItemsUpdate payload. On success the checkout is
 * stored in the repository before the continuation resumes with it. A missing checkout resets the
 * repository and resumes with an error. The continuation is resumed at most once per call, because
 * each branch ends after its resume.
 */
package app.checkout

import app.account.resumeWithError
import logging.Logger
import app.graph.GraphResult
import com.shopify.buy3.Storefront
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CheckoutUpdateCallback(
    private val manager: CheckoutRepository,
    private val continuation: Continuation<Storefront.Checkout>
) : (GraphResult<Storefront.Mutation>) -> Unit {

    override fun invoke(graphCallResult: GraphResult<Storefront.Mutation>) {
        if (graphCallResult is GraphResult.Success) {
            val response = graphCallResult.data
            // Top-level errors stop the flow only when one reports an already completed checkout;
            // any other error is just logged and the payloads below are still read.
            if (response.hasErrors) {
                val error = response.errors.firstOrNull { it.message() == "Checkout is already completed." }
                if (error != null) {
                    // For a completed checkout, removed products are tracked and the caller gets
                    // the error summary instead of a checkout.
                    manager.trackRemovedProducts()
                    continuation.resumeWithException(Exception(response.errorSummary()))
                    return
                }
                Logger.log("updateCheckout Error " + response.errorSummary())
            }

            val data = response.data
            logUserErrors(data?.checkoutLineItemsUpdate?.checkoutUserErrors)
            logUserErrors(data?.checkoutLineItemsAdd?.checkoutUserErrors)
            logUserErrors(data?.checkoutShippingAddressUpdateV2?.checkoutUserErrors)
            val checkout = data?.checkoutLineItemsUpdate?.checkout

            if (checkout != null) {
                Logger.log("updateCheckout Success with checkout id " + checkout.id)
                manager.setCheckout(checkout)
                continuation.resume(checkout)
            } else {
                manager.reset()
                Logger.log("updateCheckout Error")
                resumeWithError("Unable to updateCheckout", continuation)
            }

        } else if (graphCallResult is GraphResult.Failure) {
            Logger.log("updateCheckout GraphCallResult.Failure")
            continuation.resumeWithException(graphCallResult.exception)
        }
    }

    /**
     * Logs only the first error's message; a null or empty list logs nothing.
     */
    private fun logUserErrors(errors: List<Storefront.UserError>?) {
        if (errors.isNullOrEmpty()) {
            return
        }
        val firstError = errors.firstOrNull()
        val message = firstError?.message
        Logger.log("updateCheckout Error $message")
    }
}
