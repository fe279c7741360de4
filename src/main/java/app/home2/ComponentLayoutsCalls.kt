package app.home2

import androidx.compose.foundation.lazy.LazyListScope
import app.productdetail.CouponSelectionHandler
import app.navigation.AppRouter
import com.network.core.dto.pages.Coupon
import com.network.core.dto.pages.WidgetGroup

/**
 * [ComponentLayouts.addWidgets] as the page-by-id screen calls it: the widgets of the page
 * [htmlPage] added to [lazyListScope].
 */
@JvmName("addPageWidgets")
fun ComponentLayouts.addWidgets(
    htmlPage: String,
    appRouter: AppRouter,
    lazyListScope: LazyListScope,
    widgets: List<WidgetGroup>,
    onCouponSelected: (Coupon, Boolean) -> Unit
) = addWidgets(htmlPage, appRouter, lazyListScope, widgets, onCouponSelected)

/**
 * [ComponentLayouts.addWidgets] as the product page calls it: the widgets of the product page
 * [title] added below the product's sections.
 */
@JvmName("addProductPageWidgets")
internal fun ComponentLayouts.addWidgets(
    title: String,
    navigator: AppRouter,
    lazyListScope: LazyListScope,
    widgetGroups: List<WidgetGroup>,
    HandleCoupon: CouponSelectionHandler
) = addWidgets(title, navigator, lazyListScope, widgetGroups, HandleCoupon)
