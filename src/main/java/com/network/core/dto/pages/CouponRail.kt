package com.network.core.dto.pages

import com.squareup.moshi.JsonClass

/**
 * The snake_case property name is used as the JSON key as is. Only coupons has a default.
 */
@JsonClass(generateAdapter = true)
data class CouponRail(
    val coupons: List<Coupon> = ArrayList(),
    val visibility_time: ElementVisibleTimeFrame?
) {
    /** The time window in which the widget shows; none means always. */
    val visibilityTime: ElementVisibleTimeFrame? get() = visibility_time
}
