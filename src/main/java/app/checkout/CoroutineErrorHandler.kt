/*
 * Registers under the CoroutineExceptionHandler key, so any coroutine whose context includes it
 * sends uncaught exceptions to an empty handler.
 */
package app.checkout

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CoroutineErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    // Uncaught coroutine exceptions are swallowed.
    override fun handleException(context: CoroutineContext, t: Throwable) {
    }
}
