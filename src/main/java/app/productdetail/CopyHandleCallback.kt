package app.productdetail

import androidx.compose.runtime.MutableState
import app.navigation.AppRouter
import app.product.OmfProductVariant

class CopyHandleCallback(
    private val productState: MutableState<OmfProductVariant?>,
    private val copier: AppRouter,
) : () -> Unit {
    /**
     * Does nothing until a variant is loaded, then opens that product by its handle.
     */
    override fun invoke() {
        val product = productState.value
        product?.let {
            copier.navigateToProduct(it.product.handle, "", false)
        }
    }
}
