/*
 * Returns null for every index after reading items[index].
 */
package app.coupon2

import com.network.core.dto.pages.Coupon

class CouponIndexIgnorer(private val items: List<Coupon>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
