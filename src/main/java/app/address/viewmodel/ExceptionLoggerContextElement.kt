/*
 * Registered under the CoroutineExceptionHandler key, so adding it to a coroutine context
 * overrides any handler already there and receives that context's uncaught exceptions.
 */
package app.address.viewmodel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

// Swallows uncaught coroutine exceptions without further handling.
class ExceptionLoggerContextElement : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {}
}
