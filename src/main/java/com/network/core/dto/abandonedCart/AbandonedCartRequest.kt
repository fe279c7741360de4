/*
 * Request body for abandoned-cart notifications. notificationType falls back to "abandoned_cart"
 * when the caller omits it, and its adapter uses snake_case keys.
 */
package com.network.core.dto.abandonedCart

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AbandonedCartRequest(
    val fcmToken: String?,
    val deviceId: String?,
    val notificationType: String? = "abandoned_cart",
    val state: String?
) {
    // Prints the fields under their wire names
    override fun toString(): String {
        return "AbandonedCartRequest(fcm_token=$fcmToken, device_id=$deviceId, notification_type=$notificationType, state=$state)"
    }
}
