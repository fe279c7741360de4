/*
 * Supplies a coroutine exception handler whose handling does nothing, so uncaught failures in any
 * context it joins end silently.
 */
package app.errors

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Registering under the CoroutineExceptionHandler key lets this replace any other handler when
 * added to a context.
 */
class SilentExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Uncaught coroutine exceptions are deliberately ignored.
    }
}
