/*
 * Holds an optional amount together with its currency code, which is "SAR" unless a caller passes
 * another.
 */
package com.network.core.dto.boot

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MinimumAmount(
    val amount: Long?,
    val currency: String? = "SAR"
)
