/*
 * Emits IdleDiscountState on updateEvents, applies the given id through applyGiftCard, then emits
 * a ResultEvent carrying a CartModel of the result, so listeners see the idle state before the
 * outcome. If applyGiftCard throws, nothing follows the idle state.
 */
package app.checkout

import events.AccountEvents.ResultEvent
import events.AccountEvents.IdleDiscountState
import discount.CartModel
import kotlinx.coroutines.CoroutineScope

suspend fun CheckoutRepository.runCheckoutRefresh(id: String) {
    updateEvents.emit(IdleDiscountState)
    val refreshed = (applyGiftCard(id))
    updateEvents.emit(
        ResultEvent(
            CartModel(
                refreshed,
            ),
        ),
    )
}

/** [runCheckoutRefresh] as a coroutine body, so the cart can launch it. */
class CheckoutRefreshTask(
    private val owner: CheckoutRepository,
    private val code: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = owner.runCheckoutRefresh(code)
}
