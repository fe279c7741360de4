package app.checkout

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
* Exception handler that does nothing with the caught exception.
*/
class CheckoutExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
CoroutineExceptionHandler {
/**
 * Uncaught coroutine exceptions stop here, so they never reach the thread's default handler.
 */
override fun handleException(context: CoroutineContext, exception: Throwable) {
    // No-op
}
}
