/*
 * Request payload of token, device and product identifiers; notification_type defaults to
 * back_in_stock only when the argument is omitted, not when null is passed.
 */
package com.network.core.dto.notify

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotifyInStockRequest(
    val fcm_token: String?,
    val device_id: String?,
    val notification_type: String? = "back_in_stock",
    val product_handle: String?,
    val variant_id: String?,
    val product_name: String?
)
