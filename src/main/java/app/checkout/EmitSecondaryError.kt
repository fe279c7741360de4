/*
 * Emits the failure as an ErrorEvent on discountEvents; a null message becomes "null".
 */
package app.checkout

import events.AccountEvents.ErrorEvent

class EmitSecondaryError(private val owner: CheckoutRepository, private val error: Throwable) {
    suspend fun run() { owner.discountEvents.emit(ErrorEvent(error.message.toString())) }
}
