package com.network.core.dto.boot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * followInventoryInDelivery is the only non-null field; the two trailing defaults apply only when
 * their keys are absent.
 */
@JsonClass(generateAdapter = true)
data class InventorySettings(
    @Json(name = "is_pickup_available") val isPickupAvailable: Boolean?,
    @Json(name = "follows_inventory_in_delivery") val followInventoryInDelivery: Boolean,
    @Json(name = "few_left_in_stock") val fewLeftInStock: Int?,
    @Json(name = "force_country_checking") val force_country_checking: Boolean? = true,
    @Json(name = "hide_out_of_stock_products") val hideOutOfStockProducts: Boolean? = false
) {
    /** [isPickupAvailable] as the sign-in screen reads it. */
    val pickupEnabled: Boolean? get() = isPickupAvailable

    /** Whether addresses outside the store's ship-to countries are refused. */
    val forceCountryChecking: Boolean? get() = force_country_checking
}
