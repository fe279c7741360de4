package productdetail.logic

import app.account.CustomerTokenProvider
import app.account.ProductRecommendationsCallback
import app.account.ProductRecommendationsQueryBuilder
import app.product.OmfProductVariant
import com.evtatec.businesslogic.viewmodels.productDetail.ProductDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.suspendCoroutine

class LoadOptionsLambda(val model: ProductDetailViewModel, val variant: OmfProductVariant) :
    suspend(CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repo = model.appRepository
        val pRId = variant.product.id?.toString()
        // Throws IllegalStateException when pRId is null, so no request is sent.
        checkNotNull(pRId)
        val req = CustomerTokenProvider.CheckoutRequests.createCheckoutQuery(ProductRecommendationsQueryBuilder(pRId))
        // Suspends until the callback resumes with the variant list.
        val variants = suspendCoroutine<List<OmfProductVariant>> { cont ->
            val callback = ProductRecommendationsCallback(cont)
            repo.getClient().queryGraph(req).enqueue(callback)
        }
        // The list is replaced rather than appended, so earlier results don't remain; one load at a time, as the page
        // asks again each time it shows the product.
        synchronized(model.recentlyViewed) {
            model.recentlyViewed.clear()
            model.recentlyViewed.addAll(variants)
        }
    }

}
