/*
 * Coroutine body that asks the app repository whether the variant is in stock for a shop and
 * stores the returned boolean in isLoading. A null shop id or product numeric id is replaced by an
 * empty string rather than stopping the call.
 */
package productdetail.logic

import app.product.OmfProductVariant
import com.evtatec.businesslogic.viewmodels.productDetail.ProductDetailViewModel
import kotlinx.coroutines.CoroutineScope

class FetchBooleanFlagLambda(
    val model: ProductDetailViewModel,
    val shopId: String?,
    val variant: OmfProductVariant
) :
    suspend(CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repo = model.appRepository
        val safeShopId = shopId ?: ""
        val productId = variant.getProductNumericId()
        val safePId = productId ?: ""
        // If this job fails or is cancelled, ClearIntegrationFlagLambda sets isLoading back to
        // false.
        model.isLoading.value = repo.checkSizeInStock(safeShopId, safePId)
    }

}
