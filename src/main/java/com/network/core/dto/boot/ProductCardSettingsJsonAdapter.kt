package com.network.core.dto.boot

import bs.b0_2
import bs.o_2
import bs.t_2
import bs.y_2
import ds.b_2

/**
 * Fields are required. A null value fails as soon as it is read, while a missing key fails only
 * after the whole object is read.
 */
public class ProductCardSettingsJsonAdapter(
  moshi: b0_2
) : o_2<ProductCardSettings>() {
  /**
   * The when branches in a use these positions, so index 7 is image_size. Reorder this list and
   * the branches together.
   */
  private val options: t_2.a_2 = t_2.a_2.a("show_multiple_images",
      "show_variants", "show_offer", "show_compare_at_price", "show_add_to_cart_button",
      "show_tax_inclusion", "show_notify_for_outofstock", "image_size", "image_content_mode")

  private val booleanAdapter: o_2<Boolean> =
      moshi.b<Boolean>(Boolean::class.javaPrimitiveType, emptySet(),
      "showMultipleImages")

  private val imageSizeAdapter: o_2<InitResponse.ImageSize> =
      moshi.b<InitResponse.ImageSize>(InitResponse.ImageSize::class.java, emptySet(), "image_size")

  private val imageContentModeAdapter: o_2<InitResponse.ImageContentMode> =
      moshi.b<InitResponse.ImageContentMode>(InitResponse.ImageContentMode::class.java, emptySet(),
      "image_content_mode")

  /**
   * 41 is the length of the result: 21 for the prefix, 19 for the class name and 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ProductCardSettings").append(')') }

  public override fun a(reader: t_2): ProductCardSettings {
    // Null here means not yet seen, and is checked after the loop ends. A key seen twice keeps its
    // last value.
    var showMultipleImages: Boolean? = null
    var showVariants: Boolean? = null
    var showOffer: Boolean? = null
    var showCompareAtPrice: Boolean? = null
    var showAddToCartButton: Boolean? = null
    var showTaxInclusion: Boolean? = null
    var showNotifyForOutOfStock: Boolean? = null
    var imageSize: InitResponse.ImageSize? = null
    var imageContentMode: InitResponse.ImageContentMode? = null
    reader.g()
    while (reader.p()) {
      when (reader.T(options)) {
      -1 -> {
        // Unknown name, skip it.
        reader.a0()
        reader.c0()
      }
      0 -> {
        // An explicit JSON null for a flag fails here rather than defaulting to false.
        showMultipleImages = booleanAdapter.a(reader) ?: throw b_2.j("showMultipleImages",
            "show_multiple_images", reader)
      }
      1 -> {
        showVariants = booleanAdapter.a(reader) ?: throw b_2.j("showVariants", "show_variants",
            reader)
      }
      2 -> {
        showOffer = booleanAdapter.a(reader) ?: throw b_2.j("showOffer", "show_offer", reader)
      }
      3 -> {
        showCompareAtPrice = booleanAdapter.a(reader) ?: throw b_2.j("showCompareAtPrice",
            "show_compare_at_price", reader)
      }
      4 -> {
        showAddToCartButton = booleanAdapter.a(reader) ?: throw b_2.j("showAddToCartButton",
            "show_add_to_cart_button", reader)
      }
      5 -> {
        showTaxInclusion = booleanAdapter.a(reader) ?: throw b_2.j("showTaxInclusion",
            "show_tax_inclusion", reader)
      }
      6 -> {
        showNotifyForOutOfStock = booleanAdapter.a(reader)
            ?: throw b_2.j("showNotifyForOutOfStock", "show_notify_for_outofstock", reader)
      }
      7 -> {
        imageSize = imageSizeAdapter.a(reader) ?: throw b_2.j("image_size", "image_size", reader)
      }
      8 -> {
        imageContentMode = imageContentModeAdapter.a(reader)
            ?: throw b_2.j("image_content_mode", "image_content_mode", reader)
      }
      }
    }
    reader.l()
    // Checks run in declaration order, so when several keys are missing the error names the first
    // one listed.
    if (showMultipleImages == null) {
      throw b_2.e("showMultipleImages", "show_multiple_images", reader)
    }
    if (showVariants == null) {
      throw b_2.e("showVariants", "show_variants", reader)
    }
    if (showOffer == null) {
      throw b_2.e("showOffer", "show_offer", reader)
    }
    if (showCompareAtPrice == null) {
      throw b_2.e("showCompareAtPrice", "show_compare_at_price", reader)
    }
    if (showAddToCartButton == null) {
      throw b_2.e("showAddToCartButton", "show_add_to_cart_button", reader)
    }
    if (showTaxInclusion == null) {
      throw b_2.e("showTaxInclusion", "show_tax_inclusion", reader)
    }
    if (showNotifyForOutOfStock == null) {
      throw b_2.e("showNotifyForOutOfStock", "show_notify_for_outofstock", reader)
    }
    if (imageSize == null) {
      throw b_2.e("image_size", "image_size", reader)
    }
    if (imageContentMode == null) {
      throw b_2.e("image_content_mode", "image_content_mode", reader)
    }
    return ProductCardSettings(
        showMultipleImages = showMultipleImages,
        showVariants = showVariants,
        showOffer = showOffer,
        showCompareAtPrice = showCompareAtPrice,
        showAddToCartButton = showAddToCartButton,
        showTaxInclusion = showTaxInclusion,
        showNotifyForOutOfStock = showNotifyForOutOfStock,
        image_size = imageSize,
        image_content_mode = imageContentMode
    )
  }

  public override fun c(writer: y_2, value_: ProductCardSettings?) {
    // Null is rejected rather than written, and the message points to nullSafe() for nullable
    // values.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is always written, in the same order as options.
    writer.g()
    writer.w("show_multiple_images")
    booleanAdapter.c(writer, value_.showMultipleImages)
    writer.w("show_variants")
    booleanAdapter.c(writer, value_.showVariants)
    writer.w("show_offer")
    booleanAdapter.c(writer, value_.showOffer)
    writer.w("show_compare_at_price")
    booleanAdapter.c(writer, value_.showCompareAtPrice)
    writer.w("show_add_to_cart_button")
    booleanAdapter.c(writer, value_.showAddToCartButton)
    writer.w("show_tax_inclusion")
    booleanAdapter.c(writer, value_.showTaxInclusion)
    writer.w("show_notify_for_outofstock")
    booleanAdapter.c(writer, value_.showNotifyForOutOfStock)
    writer.w("image_size")
    imageSizeAdapter.c(writer, value_.image_size)
    writer.w("image_content_mode")
    imageContentModeAdapter.c(writer, value_.image_content_mode)
    writer.m()
  }
}
