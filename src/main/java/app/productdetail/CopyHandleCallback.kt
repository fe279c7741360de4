package app.productdetail

import androidx.compose.runtime.MutableState
import app.navigation.AppRouter
import app.product.OmfProductVariant

class CopyHandleCallback(
    private val productState: MutableState<OmfProductVariant?>,
    private val copier: AppRouter,
) : () -> Unit {
    /**
     * Does nothing until a variant is loaded, then opens the review form for that product.
     */
    override fun invoke() {
        val product = productState.value
        product?.let {
            copier.navigateToWriteReview(it.product.handle)
        }
    }
}
