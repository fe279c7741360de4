/*
 * On a non-null throwable, replaces the model's product state with an ErrorEvent; a null argument
 * leaves the state as it is.
 */
package productdetail.logic

import events.AccountEvents
import com.evtatec.businesslogic.viewmodels.productDetail.ProductDetailViewModel

class ErrorStateLambda(val model: ProductDetailViewModel) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        if (error != null) {
            model.productStateFlow.value = AccountEvents.ErrorEvent("")
        }
    }
}
