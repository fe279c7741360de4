package app.checkout

import events.AccountEvents.ErrorEvent
import kotlinx.coroutines.CoroutineScope

// Emits the message of the given throwable as an error event of the checkout repository.
class OneTimePurchase(
  private val `this$0`: CheckoutRepository,
  private val `$throwable`: Throwable
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // toString turns a null message into the text "null" rather than skipping it.
    `this$0`.errorEvents.emit(ErrorEvent(`$throwable`.message.toString()))
  }
}
