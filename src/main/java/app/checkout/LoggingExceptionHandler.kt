/*
 * The handler sits under the CoroutineExceptionHandler key, so adding it to a context replaces any
 * earlier handler and uncaught coroutine failures go unreported.
 */
package app.checkout

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
* Handles exceptions without logging — simply ignores them.
*/
class LoggingExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // No-op
    }
}
