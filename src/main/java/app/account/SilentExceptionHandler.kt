package app.account

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * An exception handler that does nothing - it silences all exceptions.
 */

internal class SilentExceptionHandler : AbstractCoroutineContextElement(zw.f0_2.a_2), zw.f0_2
{
  // Every exception passed here is dropped, with no log and no rethrow.
  override fun V0(context: CoroutineContext, exception: Throwable) = Unit
}
