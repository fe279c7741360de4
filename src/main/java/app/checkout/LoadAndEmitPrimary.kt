/*
 * Applies the given discount code, emitting an idle state on noteEvents and then the resulting
 * cart as a ResultEvent; invoke ignores its scope and just calls run.
 */
package app.checkout

import discount.CartModel
import events.AccountEvents.IdleDiscountState
import events.AccountEvents.ResultEvent
import kotlinx.coroutines.CoroutineScope

class LoadAndEmitPrimary(private val owner: CheckoutRepository, private val key: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        owner.noteEvents.emit(IdleDiscountState)
        owner.noteEvents.emit(ResultEvent(CartModel(owner.applyDiscountCode(key))))
    }
}
