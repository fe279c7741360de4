package app.checkout

import discount.CartModel
import events.AccountEvents.IdleDiscountState
import events.AccountEvents.ResultEvent

class LoadAndEmitSecondary(private val owner: CheckoutRepository) {
    suspend fun run() {
        // If refreshCheckout throws, collectors have seen only this idle state.
        owner.discountEvents.emit(IdleDiscountState)
        owner.discountEvents.emit(ResultEvent(CartModel(owner.refreshCheckout())))
    }
}
