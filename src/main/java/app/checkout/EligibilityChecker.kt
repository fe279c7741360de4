package app.checkout

import events.AccountEvents.ErrorEvent
import kotlinx.coroutines.CoroutineScope

// Emits the message of the given throwable as an error event on the review events.
class EligibilityChecker(
  private val `this$0`: IntegrationManager,
  private val `$throwable`: Throwable
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Unlike the checkout variant, a null message is passed through as null.
    `this$0`.reviewEvents.emit(ErrorEvent(`$throwable`.message))
  }
}
