/*
 * Converts ProductCardSettings to and from a JSON object with Moshi. fromJson reads the keys once,
 * matches each against the options table by index, decodes its value with one of three delegate
 * adapters and keeps it in a nullable local. Only after the closing brace does it check that all
 * nine values were seen and build the data class. toJson writes the nine keys back in a fixed
 * order with the same delegates, so options, the when branches and the writer calls must stay in
 * step with the @Json names.
 */
package com.network.core.dto.boot

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

public class ProductCardSettingsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProductCardSettings>() {
  /**
   * selectName returns the position in this list, so 0 means show_multiple_images and 8 means
   * image_content_mode; reordering entries without renumbering the when branches would put values
   * into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("show_multiple_images",
      "show_variants", "show_offer", "show_compare_at_price", "show_add_to_cart_button",
      "show_tax_inclusion", "show_notify_for_outofstock", "image_size", "image_content_mode")

  /**
   * One primitive boolean adapter serves all seven flags; the last argument only names the
   * property in Moshi's error message if no adapter can be found.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(),
      "showMultipleImages")

  private val imageSizeAdapter: JsonAdapter<InitResponse.ImageSize> =
      moshi.adapter<InitResponse.ImageSize>(InitResponse.ImageSize::class.java, emptySet(), "image_size")

  private val imageContentModeAdapter: JsonAdapter<InitResponse.ImageContentMode> =
      moshi.adapter<InitResponse.ImageContentMode>(InitResponse.ImageContentMode::class.java, emptySet(),
      "image_content_mode")

  /**
   * Capacity 41 is the exact length: 21 characters of the prefix, 19 of the class name and one
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ProductCardSettings").append(')') }

  public override fun fromJson(reader: JsonReader): ProductCardSettings {
    // Each local starts null so that after the loop a null means the key never appeared.
    var showMultipleImages: Boolean? = null
    var showVariants: Boolean? = null
    var showOffer: Boolean? = null
    var showCompareAtPrice: Boolean? = null
    var showAddToCartButton: Boolean? = null
    var showTaxInclusion: Boolean? = null
    var showNotifyForOutOfStock: Boolean? = null
    var imageSize: InitResponse.ImageSize? = null
    var imageContentMode: InitResponse.ImageContentMode? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For a name not in options, selectName returns -1 without consuming it, so the -1 branch
      // must skip the name and then its value; a key such as "extra":1 is dropped this way.
      when (reader.selectName(options)) {
      -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
      }
      0 -> {
        // A JSON null is not accepted for a flag; parsing stops with an exception naming both the
        // property and the key. A repeated key overwrites the earlier value.
        showMultipleImages = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showMultipleImages",
            "show_multiple_images", reader)
      }
      1 -> {
        showVariants = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showVariants", "show_variants",
            reader)
      }
      2 -> {
        showOffer = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showOffer", "show_offer", reader)
      }
      3 -> {
        showCompareAtPrice = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showCompareAtPrice",
            "show_compare_at_price", reader)
      }
      4 -> {
        showAddToCartButton = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showAddToCartButton",
            "show_add_to_cart_button", reader)
      }
      5 -> {
        showTaxInclusion = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showTaxInclusion",
            "show_tax_inclusion", reader)
      }
      6 -> {
        showNotifyForOutOfStock = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("showNotifyForOutOfStock", "show_notify_for_outofstock", reader)
      }
      7 -> {
        // The same rule holds for the image settings: null is refused, and the format of the value
        // itself is left to the delegate adapter.
        imageSize = imageSizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image_size", "image_size", reader)
      }
      8 -> {
        imageContentMode = imageContentModeAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("image_content_mode", "image_content_mode", reader)
      }
      }
    }
    reader.endObject()
    // The required checks run in declaration order, so for {"show_offer":true} the reported
    // missing property is showMultipleImages, the first absent one.
    if (showMultipleImages == null) {
      throw Util.missingProperty("showMultipleImages", "show_multiple_images", reader)
    }
    if (showVariants == null) {
      throw Util.missingProperty("showVariants", "show_variants", reader)
    }
    if (showOffer == null) {
      throw Util.missingProperty("showOffer", "show_offer", reader)
    }
    if (showCompareAtPrice == null) {
      throw Util.missingProperty("showCompareAtPrice", "show_compare_at_price", reader)
    }
    if (showAddToCartButton == null) {
      throw Util.missingProperty("showAddToCartButton", "show_add_to_cart_button", reader)
    }
    if (showTaxInclusion == null) {
      throw Util.missingProperty("showTaxInclusion", "show_tax_inclusion", reader)
    }
    if (showNotifyForOutOfStock == null) {
      throw Util.missingProperty("showNotifyForOutOfStock", "show_notify_for_outofstock", reader)
    }
    if (imageSize == null) {
      throw Util.missingProperty("image_size", "image_size", reader)
    }
    if (imageContentMode == null) {
      throw Util.missingProperty("image_content_mode", "image_content_mode", reader)
    }
    // Every local is non-null here, so smart casts let each one pass to its non-nullable
    // constructor parameter.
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

  /**
   * Rejects a null value instead of writing JSON null; callers that need nulls wrap this adapter
   * with nullSafe(). All nine keys are written each time, in the same order as options.
   */
  public override fun toJson(writer: JsonWriter, value_: ProductCardSettings?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("show_multiple_images")
    booleanAdapter.toJson(writer, value_.showMultipleImages)
    writer.name("show_variants")
    booleanAdapter.toJson(writer, value_.showVariants)
    writer.name("show_offer")
    booleanAdapter.toJson(writer, value_.showOffer)
    writer.name("show_compare_at_price")
    booleanAdapter.toJson(writer, value_.showCompareAtPrice)
    writer.name("show_add_to_cart_button")
    booleanAdapter.toJson(writer, value_.showAddToCartButton)
    writer.name("show_tax_inclusion")
    booleanAdapter.toJson(writer, value_.showTaxInclusion)
    writer.name("show_notify_for_outofstock")
    booleanAdapter.toJson(writer, value_.showNotifyForOutOfStock)
    writer.name("image_size")
    imageSizeAdapter.toJson(writer, value_.image_size)
    writer.name("image_content_mode")
    imageContentModeAdapter.toJson(writer, value_.image_content_mode)
    writer.endObject()
  }
}
