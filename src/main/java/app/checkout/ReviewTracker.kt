package app.checkout

import android.util.Log
import app.review.CheckoutResponse
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The exception handler of the review requests of [IntegrationManager]: a failed request is
 * logged and does not crash the app; its caller learns of it from the job's completion.
 */
class ReviewTracker :
    AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("IntegrationManager", "Review request failed", exception)
    }

    companion object {
        /**
         * Loads page [skip] of the reviews of [productId] through [manager], see
         * [IntegrationManager.loadCheckoutItems].
         */
        suspend fun loadCheckoutItems(
            manager: IntegrationManager,
            productId: String,
            skip: Int,
            onResult: (List<CheckoutResponse.ReviewItem>, CheckoutResponse.Bottomline2?) -> Unit
        ) = manager.loadCheckoutItems(productId, skip, onResult)
    }
}
