/*
 * Builds the product page's lazy list, adding items in a fixed order: header, pay layers, details
 * and description, web links, metafields, widgets, recommendations, status, ratings, review link,
 * and loading row. Each section reads its Compose state while the builder runs, so changes to
 * those states change which items are added and how many. Small item classes do the rendering;
 * each receives only the states, or the unwrapped product, that it needs.
 */
package app.productdetail

import app.ui.lazy.item
import app.ui.lazy.items
import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.review.CheckoutResponse
import app.navigation.AppRouter
import app.product.ProductVariantItem
import app.home2.ComponentLayouts
import app.home2.addWidgets
import com.network.core.dto.boot.InitResponse
import com.network.core.dto.pages.Coupon
import com.network.core.dto.pages.WidgetGroup
import com.evtatec.businesslogic.viewmodels.rating.RatingViewModel

internal class ProductPageContent(
    private val payLayers: SnapshotStateList<InitResponse.ProductDisplayPayLayer>,
    private val pageSettings: InitResponse.ProductPageSettings?,
    private val widgetGroups: SnapshotStateList<WidgetGroup>,
    private val title: String,
    private val navigator: AppRouter,
    private val productCouponState: SnapshotStateList<CheckoutResponse.ReviewItem>,
    private val productState: MutableState<ProductVariantItem?>,
    private val couponState: MutableState<Coupon?>,
    private val couponApplied: MutableState<Boolean>,
    private val productStateAlt: SnapshotStateList<ProductVariantItem>,
    private val couponsList: MutableState<CheckoutResponse.Bottomline2?>,
    private val ratingState: State<IntState>,
    private val ratingViewModel: RatingViewModel,
    private val context: Context,
    private val loadingFlag: MutableState<Boolean>,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {
        productState.readItemProduct()?.let { product ->
            lazyListScope.item(content = ProductHeaderItem(product, pageSettings))
        }

        // Adds one row per pay layer, with the count taken from the list's current size;
        // PayLayerItem draws each row.
        lazyListScope.items(payLayers.size, itemContent = PayLayerItem(payLayers, productState, navigator))

        // Unlike the header, these rows read the raw state value; the fixed key BUTTON keeps the
        // details row's identity stable across rebuilds.
        productState.value?.let {
            lazyListScope.item(
                key = "BUTTON",
                content = ProductDetailsItem(product = it)
            )
            lazyListScope.item(content = ProductDescriptionItem(product = it))
        }

        // Without page settings, no web link rows are added; null tabs count as an empty list.
        if (pageSettings != null) {
            val webLinks = pageSettings.universal_product_page_tabs ?: emptyList()
            lazyListScope.items(
                webLinks.size,
                contentType = ProductLinkKeyFunction(webLinks),
                itemContent = WebLinkItemRenderer(webLinks, navigator)
            )
        }

        // Metafields come from the product's metafields field; a missing product or a missing
        // field yields zero rows.
        val metafields =
            productState.value?.product?.get("metafields") as List<*>? ?: emptyList<Any>()
        lazyListScope.items(
            metafields.size,
            itemContent = ProductMetafieldItem(metafields, pageSettings)
        )

        // Widgets are added only when at least one group exists, and a spacer comes before them;
        // choosing a coupon in a widget updates couponState and couponApplied.
        if (widgetGroups.isNotEmpty()) {
            lazyListScope.item(content = ProductDetailComposables.spacerItemLambda)

            ComponentLayouts.addWidgets(
                title = title,
                navigator = navigator,
                lazyListScope = lazyListScope,
                widgetGroups = widgetGroups,
                HandleCoupon = CouponSelectionHandler(couponState, couponApplied)
            )
        }

        if (pageSettings?.showProductRecommendations == true) {
            lazyListScope.item(content = YouMayLikeItem(productStateAlt))
        }

        lazyListScope.item(
            content = ItemStatusSection(
                statusState = couponsList,
                priceState = ratingState,
                productState = productState,
                copier = navigator,
            )
        )

        // The number of rating rows is the int held inside ratingState.
        lazyListScope.items(
            count = ratingState.value.value,
            itemContent = RatingItemsRenderer(productCouponState, ratingViewModel, context)
        )

        // The review link appears only when productCouponState has entries.
        if (productCouponState.toList().isNotEmpty()) {
            lazyListScope.item(
                content = ReviewsSummaryItem(productState, navigator)
            )
        }
        // A loading row is added at the end while loadingFlag is true.
        if (loadingFlag.value) {
            lazyListScope.item(content = ProductDetailComposables.productItemLambda)
        }
    }
}
