/*
 * It is registered under the CoroutineExceptionHandler key, so adding it to a context replaces any
 * handler already there.
 */
package app.ui.currency

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

// Swallows uncaught coroutine exceptions.
class IgnoreErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    /**
     * Neither argument is used, so nothing is logged or rethrown.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {}
}
