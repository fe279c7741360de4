/*
 * A coroutine exception handler, stored under the CoroutineExceptionHandler context key, that
 * drops any uncaught exception reaching it from its scope's coroutines.
 */
package search2

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SearchExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // exceptions are ignored
    }
}
