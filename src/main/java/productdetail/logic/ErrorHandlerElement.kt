/*
 * Coroutine context element registered under the CoroutineExceptionHandler key; its
 * handleException body is empty, so exceptions that reach it are not handled further.
 */
package productdetail.logic

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ErrorHandlerElement : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {

    }

}
