/*
 * Registers under the CoroutineExceptionHandler key, so a context carrying it routes uncaught
 * coroutine failures into this empty handler.
 */
package app.main.push

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

// Swallows uncaught coroutine exceptions
class CoroutineErrorHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {}
}
