/*
 * Adapts a one-argument coupon callback to the two-argument one, always passing true as the flag.
 */
package app.home2

import com.network.core.dto.pages.Coupon

internal class CouponClickHandler(private val onCouponClick: (Coupon, Boolean) -> Unit) :
    Function1<Coupon, Unit> {
    override fun invoke(p1: Coupon) {

        onCouponClick.invoke(p1, true)
    }
}
