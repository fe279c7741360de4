/*
 * Runs after a product loads to start optional side loads driven by
 * NetworkPreference.initResponse, then refreshes the wishlist state. When recommendations are
 * enabled, it launches LoadOptionsLambda. When the first sizeChart integration has the kiwi
 * source, it launches FetchBooleanFlagLambda with the store domain. Both jobs use
 * productDataSource plus cancelHandle and are not awaited.
 */
package productdetail.logic

import app.network.NetworkPreference
import app.product.OmfProductVariant
import com.network.core.dto.boot.InitResponse
import com.evtatec.businesslogic.viewmodels.productDetail.ProductDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class LoadProductSettingsLambda(val model: ProductDetailViewModel, val variant: OmfProductVariant) :
    suspend(CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val settings = NetworkPreference.initResponse
        // A null initResponse or settings block counts as disabled, since only an exact true
        // passes.
        val sizeEnabled = settings?.productPageSettings?.showProductRecommendations == true
        if (sizeEnabled) {
            val vs = model.viewModelScope
            // Launched in viewModelScope, not the passed scope, so the job's lifetime follows the
            // view model rather than the caller.
            val job = vs.launch(model.productDataSource + model.cancelHandle, block = LoadOptionsLambda(model, variant))
            // Failures of the recommendations job are ignored.
            job.invokeOnCompletion(IgnoreErrorLambda)
        }
        val settings_ = NetworkPreference.initResponse
        settings_?.let { nonNull ->
            val lists = nonNull.availableIntegrations
            lists?.let { nonNull ->
                val filtered = nonNull.filter { it.integration == InitResponse.AvailableIntegrations.Integration.sizeChart }
                // Only the first sizeChart entry decides; any later ones are ignored.
                val integration = filtered.firstOrNull()
                integration?.let { nonNull ->
                    when (nonNull.source) {
                        InitResponse.AvailableIntegrations.IntegrationType.kiwi -> {
                            val child = variant
                            child?.let { nonNull ->
                                val childChild = NetworkPreference.initResponse
                                val shopId = childChild?.shopifySettings?.storeDomain
                                val vs_ = model.viewModelScope
                                val job_ = vs_.launch(model.productDataSource + model.cancelHandle, block = FetchBooleanFlagLambda(model, shopId, variant))
                                // A failed or cancelled stock check resets isLoading to false.
                                job_.invokeOnCompletion(ClearIntegrationFlagLambda(model))
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
        // Runs right away, without waiting for either launched job.
        ProductDetailViewModel.updateWishlistState(variant, model)
    }

}
