/*
 * Fills a lazy list by passing the page key, router, list scope and widget groups to
 * ComponentLayouts.addWidgets, along with a callback that records the chosen coupon and an
 * applying flag.
 */
package app.home2

import app.navigation.AppRouter
import com.network.core.dto.pages.Coupon
import com.network.core.dto.pages.WidgetGroup
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.MutableState

internal class HubListContent(
    private val pageKey: String,
    private val componentFactory: AppRouter,
    private val widgetGroups: SnapshotStateList<WidgetGroup>,
    private val couponState: MutableState<Coupon>,
    private val applyingState: MutableState<Boolean>
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        ComponentLayouts.addWidgets(
            pageKey,
            componentFactory,
            listScope,
            widgetGroups
        ) { selectedCoupon, applying ->
            couponState.value = selectedCoupon
            // Each callback updates both states, writing the coupon before the applying flag.
            applyingState.value = applying
        }
    }
}
