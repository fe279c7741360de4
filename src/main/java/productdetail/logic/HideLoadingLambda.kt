/*
 * Sets the model's isInWishlist flag to false; it changes no loading state.
 */
package productdetail.logic

import com.evtatec.businesslogic.viewmodels.productDetail.ProductDetailViewModel

class HideLoadingLambda(val model: ProductDetailViewModel) : () -> Unit {
    override fun invoke() {
        model.isInWishlist.value = false
    }
}
