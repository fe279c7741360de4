/*
 * Opens the product page for a variant from its product handle and numeric variant id; a null id
 * throws NullPointerException.
 */
package app.cart3

import app.navigation.AppRouter
import app.product.OmfProductVariant

class ProductSelectAction(
    private val product: OmfProductVariant,
    private val navigator: AppRouter
) : () -> Unit {
    override fun invoke() {
        navigator.navigateToProduct(product.product.handle, product.getVariantNumericId()!!, false)
    }
}
