/*
 * Emits the failure as an ErrorEvent on updateEvents; a null message becomes "null".
 */
package app.checkout

import events.AccountEvents.ErrorEvent

class EmitTertiaryError(private val owner: CheckoutRepository, private val error: Throwable) {
    suspend fun run() { owner.updateEvents.emit(ErrorEvent(error.message.toString())) }
}
