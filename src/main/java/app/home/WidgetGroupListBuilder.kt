/*
 * Supplies the LazyColumn content for the preview page. Given a list scope, it passes the page
 * key, router, widget groups and a coupon callback to ComponentLayouts.addWidgets, which fills
 * that scope.
 */
package app.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.navigation.AppRouter
import app.home2.ComponentLayouts
import com.network.core.dto.pages.Coupon
import com.network.core.dto.pages.WidgetGroup

internal class WidgetGroupListBuilder(
    private val pageId: String,
    private val navController: AppRouter,
    private val widgetGroups: SnapshotStateList<WidgetGroup>,
    private val selectedCoupon: MutableState<Coupon?>,
    private val showCouponSheet: MutableState<Boolean>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // A new handler is made on each run of the list content, but it wraps the same two state
        // objects from HomeContent, so every coupon pick writes the states the page layout
        // receives.
        val onCouponSelected = CouponSelectionHandler(selectedCoupon, showCouponSheet)
        ComponentLayouts.addWidgets(
            pageId = pageId,
            navController = navController,
            scope = scope,
            widgetGroups = widgetGroups,
            onCouponSelected = onCouponSelected
        )
    }
}
