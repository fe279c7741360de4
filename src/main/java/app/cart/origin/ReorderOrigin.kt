package app.cart.origin

import app.checkout.CartQuantityManager
import app.product.OmfProductVariant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Marks products put in the cart again from a past order, see [addToCart]. */
object ReorderOrigin

/**
 * Puts [quantity] of [product] in the cart again for a reorder ([origin]), on top of what is
 * there and within the stock it can be bought up to. Runs in the background.
 */
fun CartQuantityManager.addToCart(product: OmfProductVariant, quantity: Int, origin: ReorderOrigin) {
    CoroutineScope(dispatcher + exceptionHandler).launch {
        // The row must exist before its quantity can change; the observer is only needed for that.
        val key = registerObserver(product, null)
        pendingUpdates.remove(key)
        updateQuantity(product, quantity) {}
    }
}
