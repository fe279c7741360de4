/*
 * A coroutine exception handler, registered under the CoroutineExceptionHandler key, that receives
 * uncaught coroutine failures and discards them without any reporting.
 */
package account.effects

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class IgnoringExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Uncaught coroutine exceptions are deliberately swallowed
    }
}
