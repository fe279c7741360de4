/*
 * Completion handler: when a job ends with a throwable, whether failure or cancellation, it sets
 * isLoading to false; a normal completion changes nothing.
 */
package productdetail.logic

import com.evtatec.businesslogic.viewmodels.productDetail.ProductDetailViewModel

class ClearIntegrationFlagLambda(val model: ProductDetailViewModel) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        error?.let { nonNull ->
            model.isLoading.value = false
        }
    }
}
