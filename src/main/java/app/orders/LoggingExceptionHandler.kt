/*
 * Coroutine context element registered under CoroutineExceptionHandler.Key, so adding it to a
 * context makes it the handler for uncaught exceptions of coroutines launched there.
 */
package app.orders

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LoggingExceptionHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
    CoroutineExceptionHandler {

    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) {
        // Exceptions are swallowed.
    }
}
