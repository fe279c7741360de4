package app.checkout

import events.AccountEvents.ResultEvent
import events.AccountEvents.IdleDiscountState
import discount.CartModel

suspend fun CheckoutRepository.runCheckoutRefresh(id: String) {
    // Observers get the idle state before the refreshed cart result.
    updateEvents.emit(IdleDiscountState)
    val refreshed = (updateEmail(id))
    updateEvents.emit(
        ResultEvent(
            CartModel(
                refreshed,
            ),
        ),
    )
}
