/*
 * Registers under the CoroutineExceptionHandler key, so coroutines given it send uncaught failures
 * here, where nothing is done.
 */
package app.hub.address2

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Ignores uncaught coroutine exceptions.
 */
class ErrorHandler : CoroutineExceptionHandler,AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {

    }

}
