/*
 * Forwards the CoroutineExceptionHandler members it does not override, including the context key,
 * to the ExceptionHandlerElement singleton, and counts itself equal to that singleton.
 */
package coroutines

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.CoroutineContext

class ExceptionHandlerDelegate : CoroutineExceptionHandler by ExceptionHandlerElement {
    override fun equals(other: Any?): Boolean {
        // Mirrors ExceptionHandlerElement.equals, so equality holds in both directions.
        return other is ExceptionHandlerDelegate || other is ExceptionHandlerElement
    }

    override fun handleException(context: CoroutineContext, exception: Throwable) {

        synchronized(ExceptionHandlerElement.lock) {

        }

    }

    override fun hashCode(): Int {
        // Uses the singleton's hash so equal objects also hash alike.
        return ExceptionHandlerElement.hashCode()
    }
}
