/*
 * Sets the model's isInWishlist flag to true; it takes no arguments.
 */
package productdetail.logic

import com.evtatec.businesslogic.viewmodels.productDetail.ProductDetailViewModel

class SetFlagTrueLambda(val model: ProductDetailViewModel) : () -> Unit {
    override fun invoke() {
        model.isInWishlist.value = true
    }
}
