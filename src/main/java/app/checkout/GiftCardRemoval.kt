package app.checkout

import com.shopify.buy3.Storefront
import discount.CartModel
import events.AccountEvents.ErrorEvent
import events.AccountEvents.IdleDiscountState
import events.AccountEvents.ResultEvent
import kotlinx.coroutines.CancellationException

/**
 * Takes [giftCard] off the checkout, telling [CheckoutRepository.itemEvents] idle and then the
 * cart it leaves, or why it failed.
 */
suspend fun CheckoutRepository.updateLineItem(giftCard: Storefront.AppliedGiftCard) {
    itemEvents.emit(IdleDiscountState)
    val checkout = try {
        removeGiftCard(giftCard)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        itemEvents.emit(ErrorEvent(e.message.toString()))
        return
    }
    itemEvents.emit(ResultEvent(CartModel(checkout)))
}
