/*
 * Removes the checkout's discount code and reports on discountEvents, emitting an idle state first
 * and then the updated cart as a ResultEvent. invoke ignores the scope passed to it.
 */
package app.checkout

import discount.CartModel
import events.AccountEvents.IdleDiscountState
import events.AccountEvents.ResultEvent
import kotlinx.coroutines.CoroutineScope

class LoadAndEmitSecondary(private val owner: CheckoutRepository) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // If removeDiscountCode throws, collectors have seen only this idle state.
        owner.discountEvents.emit(IdleDiscountState)
        owner.discountEvents.emit(ResultEvent(CartModel(owner.removeDiscountCode())))
    }
}
