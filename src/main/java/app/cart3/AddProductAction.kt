/*
 * Removes one product from the cart by launching RemoveCartItemAction on a new scope built from
 * the quantity manager's dispatcher and exception handler, then asks the cart manager to reload
 * the checkout.
 */
package app.cart3

import app.checkout.RemoveCartItemAction
import com.evtatec.businesslogic.viewmodels.cartQuantity.CartViewModel
import app.product.OmfProductVariant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AddProductAction(
    private val viewModel: CartViewModel,
    private val product: OmfProductVariant
) : () -> Unit {
    override fun invoke() {
        val cartManager = viewModel.cartQuantityManager
        CoroutineScope(cartManager.dispatcher + cartManager.exceptionHandler).launch(
            block = RemoveCartItemAction(
                cartManager = cartManager,
                product = product
            )
        )
        // launch returns without suspending, so this reload starts before the removal coroutine
        // has finished.
        viewModel.omfCartManager.loadCheckout()
    }
}
