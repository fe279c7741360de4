/*
 * A singleton coroutine context element registered under the CoroutineExceptionHandler key. Its
 * lock is shared with ExceptionHandlerDelegate, and its equals also accepts delegate instances, so
 * a delegate and this object compare as one handler.
 */
package coroutines

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

object ExceptionHandlerElement : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    val lock = Any()

    private val exceptions = ArrayList<Throwable>()

    private val extracted = mutableMapOf<Any, Any>()

    override fun handleException(context: CoroutineContext, exception: Throwable) {

        synchronized(lock) {
        }

    }

    override fun equals(other: Any?): Boolean {
        return other is ExceptionHandlerElement || other is ExceptionHandlerDelegate

    }
}
