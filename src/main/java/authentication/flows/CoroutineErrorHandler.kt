/*
 * Coroutine exception handler registered under the CoroutineExceptionHandler key. It swallows
 * every uncaught exception without logging or rethrowing it.
 */
package authentication.flows

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class CoroutineErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Uncaught exceptions are ignored
    }

}
