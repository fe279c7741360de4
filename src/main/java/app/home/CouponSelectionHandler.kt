/*
 * Records a coupon pick from a page widget by storing the chosen coupon and then setting whether
 * the coupon sheet is shown.
 */
package app.home

import androidx.compose.runtime.MutableState
import com.network.core.dto.pages.Coupon

internal class CouponSelectionHandler(
    private val couponState: MutableState<Coupon?>,
    private val couponSheetVisible: MutableState<Boolean>
) : (Coupon, Boolean) -> Unit {
    override fun invoke(selectedCoupon: Coupon, show: Boolean) {
        couponState.value = selectedCoupon
        couponSheetVisible.value = show
    }
}
