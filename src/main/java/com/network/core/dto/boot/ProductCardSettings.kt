package com.network.core.dto.boot

import bs.k_2
import bs.p_2

/**
 * Every property is non-null, so the adapter rejects a payload missing any of these nine keys or
 * holding null for one of them.
 */
@p_2(generateAdapter = true)
data class ProductCardSettings(
    @k_2(name = "show_multiple_images")
    val showMultipleImages: Boolean,
    @k_2(name = "show_variants")
    val showVariants: Boolean,
    @k_2(name = "show_offer")
    val showOffer: Boolean,
    @k_2(name = "show_compare_at_price")
    val showCompareAtPrice: Boolean,
    @k_2(name = "show_add_to_cart_button")
    val showAddToCartButton: Boolean,
    @k_2(name = "show_tax_inclusion")
    val showTaxInclusion: Boolean,
    @k_2(name = "show_notify_for_outofstock")
    val showNotifyForOutOfStock: Boolean,
    @k_2(name = "image_size")
    val image_size: InitResponse.ImageSize,
    @k_2(name = "image_content_mode")
    val image_content_mode: InitResponse.ImageContentMode
)
