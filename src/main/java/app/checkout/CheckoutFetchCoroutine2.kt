/*
 * Emits an idle state on checkoutEvents, passes the request to addLineItem, then emits a result
 * event wrapping the checkout it returns.
 */
package app.checkout

import discount.CartModel
import events.AccountEvents

suspend fun CheckoutRepository.startCheckout(lineItems: CheckoutRequest) {
    // Idle State
    checkoutEvents.emit(AccountEvents.IdleDiscountState)

    // Result
    val result = addLineItem(lineItems)
    checkoutEvents.emit(AccountEvents.ResultEvent(CartModel(checkout = result)))
}
