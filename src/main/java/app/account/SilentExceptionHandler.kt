package app.account

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * An exception handler that does nothing - it silences all exceptions.
 */

internal class SilentExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler
{
  // Every exception passed here is dropped, with no log and no rethrow.
  override fun handleException(context: CoroutineContext, exception: Throwable) = Unit
}
