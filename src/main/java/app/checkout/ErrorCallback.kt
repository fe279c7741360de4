/*
 * For a non-null error, launches a coroutine in a scope built from the owner's checkoutJob and
 * mutex that emits the message on refreshEvents; a null message is sent as the text "null".
 */
package app.checkout

import events.AccountEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ErrorCallback(
    private val owner: CheckoutRepository
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (e != null) {
            val scope = CoroutineScope(owner.checkoutJob + owner.mutex)
            scope.launch {
                owner.refreshEvents.emit(AccountEvents.ErrorEvent(e.message.toString()))
            }
        }
    }
}
