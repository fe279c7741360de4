/*
 * Registered under the CoroutineExceptionHandler key, so adding it to a coroutine context makes it
 * that context's handler for uncaught exceptions.
 */
package app.places

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ErrorHandler2 : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    // Uncaught exceptions are silently ignored
    override fun handleException(context: CoroutineContext, exception: Throwable) {}
}
