/*
 * Emits an idle state on refreshEvents, passes data to addNotes, then emits a result event
 * wrapping the checkout it returns.
 */
package app.checkout

import discount.CartModel
import events.AccountEvents

suspend fun CheckoutRepository.refreshCheckoutState(data: String) {
    // Idle State
    refreshEvents.emit(AccountEvents.IdleDiscountState)
    // Result
    val result = addNotes(data)
    refreshEvents.emit(AccountEvents.ResultEvent(CartModel(checkout = result)))
}
