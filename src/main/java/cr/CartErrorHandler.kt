package cr

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Exception handler of the cart's background requests: a failure is logged and stops there, so it
 * never reaches the thread's default handler. The completion handler of the job tells the user.
 */
class CartErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("CartViewModel", "Cart request failed", exception)
    }
}
