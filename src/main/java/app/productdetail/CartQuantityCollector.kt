/*
 * Registers a product with the cart view model and copies its reported cart quantity into a
 * Compose int state. The string that updateProduct returns is kept in a ref shared with the
 * caller.
 */
package app.productdetail

import androidx.compose.runtime.MutableIntState
import app.product.OmfProductVariant
import com.evtatec.businesslogic.viewmodels.cartQuantity.CartViewModel
import kotlin.jvm.internal.Ref

class CartQuantityCollector(
    private val queryRef: Ref.ObjectRef<String>,
    private val viewModel: CartViewModel,
    private val product: OmfProductVariant,
    private val cartState: MutableIntState
) {
    suspend fun collect() {
        // The ref is overwritten with this call's result. The callback writes the quantity into
        // cartState each time it is invoked.
        queryRef.element = viewModel.updateProduct(product) { cartProduct ->
            cartState.intValue = cartProduct.quantity
        }
    }
}
