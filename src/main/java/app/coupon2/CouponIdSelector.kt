package app.coupon2

import com.network.core.dto.pages.Coupon

/**
 * The key for a coupon is its id.
 */
object CouponIdSelector : (Coupon) -> Any {
    override fun invoke(coupon: Coupon): Any = coupon.id
}
