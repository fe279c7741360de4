/*
 * A coroutine context element stored under the CoroutineExceptionHandler key.
 */
package app.hub.address2

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

// Swallows uncaught coroutine exceptions
class IgnoringExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    /**
     * With an empty body, failures reaching this handler are neither logged nor rethrown.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {}
}
