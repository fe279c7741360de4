/*
 * An action with no arguments that passes its stored coupon to onSelect.
 */
package app.coupon2

import com.network.core.dto.pages.Coupon

class CouponClickAction(
    private val onSelect: (Coupon) -> Unit,
    private val coupon: Coupon
) : () -> Unit {
    override fun invoke() = onSelect(coupon)
}
