/*
 * Holds the nine product-card display settings read from JSON, mapping each snake_case key to a
 * property through its @Json name. No property is nullable or has a default, so
 * ProductCardSettingsJsonAdapter rejects any JSON object that lacks a key or sets one to null.
 */
package com.network.core.dto.boot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductCardSettings(
    @Json(name = "show_multiple_images")
    val showMultipleImages: Boolean,
    @Json(name = "show_variants")
    val showVariants: Boolean,
    @Json(name = "show_offer")
    val showOffer: Boolean,
    @Json(name = "show_compare_at_price")
    val showCompareAtPrice: Boolean,
    @Json(name = "show_add_to_cart_button")
    val showAddToCartButton: Boolean,
    @Json(name = "show_tax_inclusion")
    val showTaxInclusion: Boolean,
    @Json(name = "show_notify_for_outofstock")
    val showNotifyForOutOfStock: Boolean,
    @Json(name = "image_size")
    val image_size: InitResponse.ImageSize,
    @Json(name = "image_content_mode")
    val image_content_mode: InitResponse.ImageContentMode
)
