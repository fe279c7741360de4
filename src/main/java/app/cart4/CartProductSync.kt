/*
 * Registers a cart item with the view model and mirrors its quantity into Compose state.
 */
package app.cart4

import app.product.OmfProductVariant
import com.evtatec.businesslogic.viewmodels.cartQuantity.CartViewModel
import kotlin.jvm.internal.Ref
import androidx.compose.runtime.MutableIntState

private suspend fun syncCartProduct(
    productRef: Ref.ObjectRef<String?>,
    viewModel: CartViewModel,
    cartItem: OmfProductVariant,
    quantityUpdater: MutableIntState
) {
    // The returned key goes into productRef so a holder of that reference can remove the cache
    // entry later; the callback pushes each reported quantity.
    productRef.element = viewModel.updateProduct(cartItem) { cartProduct ->
        quantityUpdater.intValue = cartProduct.quantity
    }
}
