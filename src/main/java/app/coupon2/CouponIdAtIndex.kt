/*
 * Maps a list index to that coupon's id through CouponIdSelector.
 */
package app.coupon2

import com.network.core.dto.pages.Coupon

class CouponIdAtIndex(private val items: List<Coupon>) : (Int) -> Any {
    override fun invoke(index: Int): Any = CouponIdSelector(items[index])
}
