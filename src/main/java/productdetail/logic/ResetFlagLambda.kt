/*
 * Takes a string it ignores and sets the model's isInWishlist flag to false.
 */
package productdetail.logic

import com.evtatec.businesslogic.viewmodels.productDetail.ProductDetailViewModel

class ResetFlagLambda(val model: ProductDetailViewModel) : (String) -> Unit {
    override fun invoke(value: String) {
        model.isInWishlist.value = false
    }
}
