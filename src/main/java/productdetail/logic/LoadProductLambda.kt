/*
 * Loads a product by its handle and hands it to the product-detail model. It sets the state to
 * idle, suspends until a query sent through the repository client resumes with a variant, and
 * stores a copy as the selected product. It then launches LoadProductSettingsLambda in the
 * caller's scope, records the handle in the persisted recent-handle list and sets a ResultEvent.
 * Last, it publishes product_viewed and variant_viewed analytics events with identical properties.
 */
package productdetail.logic

import app.account.CustomerTokenProvider
import app.account.ProductByHandleQuery
import app.account.ProductVariantCallback
import analytics.AnalyticsEvent
import events.AccountEvents
import app.prefs.AppPreferences
import app.product.OmfProductVariant
import com.evtatec.businesslogic.viewmodels.productDetail.ProductDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine

class LoadProductLambda(val model: ProductDetailViewModel, val handle: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Replaces any earlier result or error before the query starts.
        model.productStateFlow.value = AccountEvents.IdleDiscountState
        val appRepository = model.appRepository
        val token = model.pendingMessage.value
        val req = CustomerTokenProvider.CheckoutRequests.createCheckoutQuery(ProductByHandleQuery(handle))
        // ProductVariantCallback resumes this continuation; if it resumes with an exception, the
        // exception is thrown here and nothing below runs, so the state stays idle.
        val detail = suspendCoroutine<OmfProductVariant> { cont ->
            val callback = ProductVariantCallback(token, cont)
            appRepository.getClient().queryGraph(req).enqueue(callback)
        }
        // selectedProduct receives detail.copy(), while detail itself goes to the settings loader
        // and the ResultEvent.
        model.selectedProduct.value = detail.copy()
        // Launched as a child of the caller's scope and not awaited, so the recent-list update and
        // the events below go ahead while settings load.
        scope.launch(block = LoadProductSettingsLambda(model, detail))
        // keeps at most the 20 most recently viewed product handles
        val list = AppPreferences.recentHandelList
        // A handle already present is neither moved nor saved again. With 20 handles stored, a new
        // one polls the head and is offered at the tail, so 20 remain. If more than 20 were
        // stored, only one entry is removed per new handle.
        if (!list.contains(handle)) {
            if (list.size >= 20) {
                list.poll()
            }
            list.offer(handle)
            // The whole list is serialized to JSON and saved on each addition.
            AppPreferences.setRecentHandelList(AppPreferences.gson.toJson(list))
        }
        model.productStateFlow.value = AccountEvents.ResultEvent(detail)
        val ah = model.eventRepository
        val b = detail.product
        val name = detail.getDisplayName()
        val name1 = Pair("product_name", name)
        val b1 = b
        val name2 = b1.handle
        val d = Pair("product_handle", name2)
        val h1 = detail
        val i = h1.getVariantNumericId()
        val i1 = i ?: ""
        val i6 = Pair("variant_ID", i1)
        val e = mapOf(name1, d, i6)
        // Both events carry the same three keys; a null variant numeric id is sent as an empty
        // string.
        ah.publish(AnalyticsEvent("product_viewed", e))
        val f = detail.getDisplayName()
        val name4 = Pair("product_name", f)
        val name5 = b1.handle
        val e_ = Pair("product_handle", name5)
        val h_1 = detail
        val i_ = h_1.getVariantNumericId()
        val i_d = i_ ?: ""
        val i_b = Pair("variant_ID", i_d)
        val maps = mapOf(name4, e_, i_b)
        val f1 = AnalyticsEvent("variant_viewed", maps)
        model.eventRepository.publish(f1)
    }

}
