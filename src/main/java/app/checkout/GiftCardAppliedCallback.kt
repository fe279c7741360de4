/*
 * Turns the result of the gift-card append mutation into the answer for a suspended caller, and
 * every branch resumes the continuation once. On success it pulls the checkout from the payload
 * and checks that the entered code matches one of the applied cards. If it matches, it publishes
 * an analytics event, stores the checkout on the repository and resumes with it. In every other
 * case it resumes with an error or with the failure's exception.
 */
package app.checkout

import analytics.AnalyticsEvent
import app.account.resumeWithError
import app.graph.GraphResult
import com.shopify.buy3.Storefront
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import logging.Logger

class GiftCardAppliedCallback(
    val manager: CheckoutRepository,
    val giftCardCode: String,
    val continuation: Continuation<Storefront.Checkout>,
) : (GraphResult<Storefront.Mutation>) -> Unit {
    override fun invoke(graphCallResult: GraphResult<Storefront.Mutation>) {
        when (graphCallResult) {
            is GraphResult.Success -> {
                val checkoutMap = (graphCallResult.data.data
                    ?.get("checkoutGiftCardsAppend") as Storefront.CheckoutGiftCardsAppendPayload?)
                    ?.get("checkout") as Storefront.Checkout?

                if (checkoutMap != null) {
                    // A card counts as applied when the code ends with its last characters
                    val appliedGiftCardValid = checkoutMap.appliedGiftCards
                        ?.any {
                            // For example, lastCharacters "ab12" and code " XYZab12 " give trimmed
                            // takeLast(4) "ab12", which matches; a null lastCharacters gives
                            // takeLast(0), an empty string, which never equals null.
                            giftCardCode.trim().takeLast(it.lastCharacters?.length ?: 0) == it.lastCharacters
                        }
                        ?: false
                    if (appliedGiftCardValid) {
                        manager.analytics.publish(
                            AnalyticsEvent(
                                "gift_card_applied",
                                mapOf(
                                    "last_four_characters" to
                                        if (giftCardCode.length >= 4) giftCardCode.takeLast(4) else giftCardCode
                                )
                            )
                        )
                        // The checkout is stored before resuming, so the repository already holds
                        // it when the suspended caller continues.
                        manager.checkout = checkoutMap
                        continuation.resume(checkoutMap)
                    } else {
                        resumeWithError("Unable to apply Gift Cards", continuation)
                    }
                } else {
                    resumeWithError("Unable to apply Gift Cards", continuation)
                }
            }

            is GraphResult.Failure -> {
                val exception = graphCallResult.exception
                // The message is logged, then the same exception is passed to the caller through
                // the continuation.
                Logger.log(exception.message.toString())
                continuation.resumeWithException(exception)
            }
        }
    }
}
