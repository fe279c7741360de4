package app.cart4

import app.product.OmfProductVariant
import com.evtatec.businesslogic.viewmodels.cartQuantity.CartViewModel
import kotlin.jvm.internal.Ref
import w1.l1_2

private suspend fun syncCartProduct(
    productRef: Ref.ObjectRef<String?>,
    viewModel: CartViewModel,
    cartItem: OmfProductVariant,
    quantityUpdater: l1_2
) {
    // Keeps the key returned by updateProduct so that disposal can remove its cache entry.
    productRef.element = viewModel.updateProduct(cartItem) { cartProduct ->
        quantityUpdater.r(cartProduct.quantity)
    }
}
