package app.home2

import app.navigation.AppRouter
import com.network.core.dto.pages.Coupon
import com.network.core.dto.pages.WidgetGroup
import g1.j0_2
import h2.u_2
import w1.n1_2

internal class HubListContent(
    private val pageKey: String,
    private val componentFactory: AppRouter,
    private val widgetGroups: u_2<WidgetGroup>,
    private val couponState: n1_2<Coupon>,
    private val applyingState: n1_2<Boolean>
) : (j0_2) -> Unit {
    override fun invoke(listScope: j0_2) {
        // The callback writes the selection back into two states, the coupon first and then the
        // applying flag.
        addWidgets(
            pageKey,
            componentFactory,
            listScope,
            widgetGroups
        ) { selectedCoupon, applying ->
            couponState.value = selectedCoupon
            applyingState.value = applying
        }
    }
}
