package app.checkout

import analytics.AnalyticsEvent
import app.account.resumeWithError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import logging.Logger

class GiftCardAppliedCallback(
    val manager: CheckoutRepository,
    val giftCardCode: String,
    val continuation: Continuation<sr.p_2.h1_2>,
) : (sr.b_2<sr.p_2.y8_2>) -> Unit {
    override fun invoke(graphCallResult: sr.b_2<sr.p_2.y8_2>) {
        // Every branch resumes the continuation exactly once; a second resume would throw.
        when (graphCallResult) {
            is sr.b_2.b_3 -> {
                // A missing level gives null and the error path; a value of another type makes the
                // cast throw.
                val checkoutMap = (graphCallResult.a.b
                    ?.a("checkoutGiftCardsAppend") as sr.p_2.f2_2?)
                    ?.a("checkout") as sr.p_2.h1_2?

                if (checkoutMap != null) {
                    // A card counts as applied when the code ends with its last characters
                    val appliedGiftCardValid = checkoutMap.i()
                        ?.any {
                            // Code "ABCD1234WXYZ" with lastCharacters "WXYZ" matches. A null
                            // lastCharacters never matches. A null card list gives false.
                            giftCardCode.takeLast(it.i()?.length ?: 0) == it.i()
                        }
                        ?: false
                    if (appliedGiftCardValid) {
                        // Codes shorter than four characters are sent whole.
                        manager.analytics.publish(
                            AnalyticsEvent(
                                "gift_card_applied",
                                mapOf(
                                    "last_four_characters" to
                                        if (giftCardCode.length >= 4) giftCardCode.takeLast(4) else giftCardCode
                                )
                            )
                        )
                        // Stored before resuming, so the resumed caller already sees the new
                        // checkout.
                        manager.checkout = checkoutMap
                        continuation.resume(checkoutMap)
                    } else {
                        resumeWithError("Unable to apply Gift Cards", continuation)
                    }
                } else {
                    resumeWithError("Unable to apply Gift Cards", continuation)
                }
            }

            is sr.b_2.a_2 -> {
                val exception = graphCallResult.a
                Logger.log(exception.message.toString())
                continuation.resumeWithException(exception)
            }
        }
    }
}
