/*
 * Emits the failure as an ErrorEvent on noteEvents; a null message becomes "null".
 */
package app.checkout

import events.AccountEvents.ErrorEvent

class EmitPrimaryError(private val owner: CheckoutRepository, private val error: Throwable) {
    suspend fun run() { owner.noteEvents.emit(ErrorEvent(error.message.toString())) }
}
