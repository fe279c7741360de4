package app.checkout

import app.account.resumeWithError
import app.analytics.AnalyticsEvent
import app.logging.Logger
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class DiscountApplyCallback(
    private val manager: CheckoutRepository,
    private val discountCode: String,
    private val continuation: Continuation<Storefront.Checkout>
) : (GraphCallResult<Storefront.Mutation>) -> Unit {

    override fun invoke(graphCallResult: GraphCallResult<Storefront.Mutation>) {
        if (graphCallResult is GraphCallResult.Success) {
            val data = graphCallResult.response.data
            val checkout = data?.checkoutDiscountCodeApplyV2?.checkout
            if (checkout == null) {
                Logger.log("applyDiscountCode Error Null")
                resumeWithError("Unable to apply Discount", continuation)
                return
            }

            // A returned checkout with no discount application is treated as a failed apply, just
            // like a null checkout.
            val discountApplication = checkout.discountApplications?.nodes?.firstOrNull()
            if (discountApplication != null) {
                Logger.log("applyDiscountCode Success : Code is $discountCode")
                manager.setCheckout(checkout)

                // Only the tail of the code goes to analytics. For example, "WELCOME15" gives
                // "ME15". Codes shorter than four characters are sent whole.
                val lastCharacters = if (discountCode.length >= 4) discountCode.takeLast(4) else discountCode
                manager.analytics.publish(AnalyticsEvent("coupon_applied", mapOf("last_four_characters" to lastCharacters)))
                // This relies on setCheckout above leaving manager.checkout non-null; otherwise !!
                // throws.
                continuation.resume(manager.checkout!!)
            } else {
                Logger.log("applyDiscountCode Error Null")
                resumeWithError("Unable to apply Discount", continuation)
            }

        } else if (graphCallResult is GraphCallResult.Failure){
            val exception = graphCallResult.error
            Logger.log("applyDiscountCode Error : " + exception.message)
            continuation.resumeWithException(exception)
        }
    }
}
