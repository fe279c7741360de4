package productdetail.logic

import app.network.NetworkPreference
import app.product.OmfProductVariant
import com.network.core.dto.boot.InitResponse
import com.evtatec.businesslogic.viewmodels.productDetail.ProductDetailViewModel
import zw.CoroutineScope

class LoadProductSettingsLambda(val model: ProductDetailViewModel, val variant: OmfProductVariant) :
    suspend(CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val settings = NetworkPreference.getInitResponse()
        // A missing init response or flag counts as disabled.
        val sizeEnabled = settings?.productPageSettings?.sizeChartEnabled == true
        if (sizeEnabled) {
            val vs = n1.j1_2.c(model)
            val job = zw.e_2.b(vs, model.productDataSource.withErrorHandler(model.cancelHandle), 0, LoadOptionsLambda(model, variant), 2)
            // Any error from the options job is discarded.
            job.invokeOnCompletion(IgnoreErrorLambda)
        }
        // The init response is read again; a null at any level skips the integration step.
        val settings_ = NetworkPreference.getInitResponse()
        settings_?.let { nonNull ->
            val lists = nonNull.availableIntegrations
            lists?.let { nonNull ->
                val filtered = nonNull.filter { it.type == InitResponse.AvailableIntegrations.IntegrationKind.sizeChart }
                val integration = gv.p_2.I(filtered)
                integration?.let { nonNull ->
                    when (nonNull.provider) {
                        // Only the kiwi provider triggers the stock check; other providers do
                        // nothing.
                        InitResponse.AvailableIntegrations.Provider.kiwi -> {
                            val child = variant
                            child?.let { nonNull ->
                                val childChild = NetworkPreference.getInitResponse()
                                val shopId = childChild?.shopify?.shopId
                                val vs_ = n1.j1_2.c(model)
                                // A null shopId is passed through, and FetchBooleanFlagLambda
                                // turns it into an empty string.
                                val job_ = zw.e_2.b(vs_, model.productDataSource.withErrorHandler(model.cancelHandle), 0, FetchBooleanFlagLambda(model, shopId, variant), 2)
                                // On failure, isLoading is reset to false.
                                job_.invokeOnCompletion(ClearIntegrationFlagLambda(model))
                            }
                        }
                    }
                }
            }
        }
        // Runs whether or not either branch above was taken.
        ProductDetailViewModel.updateWishlistState(variant, model)
    }

}
