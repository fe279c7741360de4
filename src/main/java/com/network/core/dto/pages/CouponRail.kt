package com.network.core.dto.pages

import com.squareup.moshi.JsonClass

/**
 * The snake_case property name is used as the JSON key as is. Only coupons has a default.
 */
@JsonClass(generateAdapter = true)
data class CouponRail(
    val coupons: List<Coupon> = ArrayList(),
    val visibility_time: ElementVisibleTimeFrame?
)
