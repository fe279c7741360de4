/*
 * Records the chosen coupon and whether it was applied into two Compose states, so anything
 * reading those states recomposes.
 */
package app.productdetail

import androidx.compose.runtime.MutableState
import com.network.core.dto.pages.Coupon

internal class CouponSelectionHandler(
    private val couponState: MutableState<Coupon?>,
    private val couponApplied: MutableState<Boolean>,
) : (Coupon, Boolean) -> Unit {
    override fun invoke(coupon: Coupon, applied: Boolean) {
        couponState.value = coupon
        couponApplied.value = applied
    }
}
