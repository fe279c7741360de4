/*
 * Converts product page settings to and from JSON, reading nested lists of pay-later and web-link
 * entries through list adapters that Moshi supplies for those element types. While reading, mask0
 * records which of the two leading booleans appeared in the JSON. After the object ends, the code
 * uses the ordinary constructor when both appeared and otherwise a reflected defaults constructor
 * cached in constructorRef. image_size and image_content_mode are required, while the lists and
 * link_to_app_page may be null or absent, and writing emits all seven keys in a fixed order.
 */
package com.network.core.dto.boot

import com.squareup.moshi.Types
import com.network.core.dto.boot.InitResponse.ImageContentMode
import com.network.core.dto.boot.InitResponse.ImageSize
import com.network.core.dto.boot.InitResponse.ProductDisplayPayLayer
import com.network.core.dto.boot.InitResponse.ProductDisplayWebLink
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InitResponse_ProductPageSettingsJsonAdapter(moshi: Moshi) :
    JsonAdapter<InitResponse.ProductPageSettings>() {
  private val options: JsonReader.Options = JsonReader.Options.of("show_product_recommendations",
      "show_including_taxes", "image_size", "image_content_mode", "pay_later_options",
      "universal_product_page_tabs", "link_to_app_page")

  /**
   * One boxed, nullable Boolean adapter is shared by both show flags, so either flag may be JSON
   * null without failing.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "showProductRecommendations")

  private val imageSizeAdapter: JsonAdapter<ImageSize> =
      moshi.adapter(ImageSize::class.java, emptySet(), "image_size")

  private val imageContentModeAdapter: JsonAdapter<ImageContentMode> =
      moshi.adapter(ImageContentMode::class.java, emptySet(), "image_content_mode")

  /**
   * Elements are read by whatever adapter Moshi supplies for ProductDisplayPayLayer, so a failure
   * inside any single entry propagates out of this whole read.
   */
  private val listOfProductDisplayPayLayerAdapter:
      JsonAdapter<List<InitResponse.ProductDisplayPayLayer>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ProductDisplayPayLayer::class.java), emptySet(), "pay_later_options")

  private val listOfProductDisplayWebLinkAdapter:
      JsonAdapter<List<InitResponse.ProductDisplayWebLink>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ProductDisplayWebLink::class.java), emptySet(),
      "universal_product_page_tabs")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "link_to_app_page")

  // Cached synthetic constructor used when a defaulted property is absent.
  @Volatile
  private var constructorRef: Constructor<InitResponse.ProductPageSettings>? = null

  override fun toString(): String = "GeneratedJsonAdapter(InitResponse.ProductPageSettings)"

  override fun fromJson(reader: JsonReader): InitResponse.ProductPageSettings {
    var showProductRecommendations: Boolean? = null
    var showIncludingTaxes: Boolean? = null
    // Starts with every bit set. Bit 0 tracks show_product_recommendations and bit 1 tracks
    // show_including_taxes, and a set bit means the Kotlin default still applies.
    var mask0 = -1
    var imageSize: ImageSize? = null
    var imageContentMode: ImageContentMode? = null
    var payLaterOptions: List<InitResponse.ProductDisplayPayLayer>? = null
    var webLinks: List<InitResponse.ProductDisplayWebLink>? = null
    var linkToAppPage: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // The bit is cleared even when the value read is JSON null, so an explicit null is kept
          // as null rather than replaced by the default.
          showProductRecommendations = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          showIncludingTaxes = booleanAdapter.fromJson(reader)
          // Clearing 0x2 after 0x1 gives -4, while clearing only 0x2, with this key present and
          // the other absent, gives -3.
          mask0 = mask0 and 0x2.inv()
        }
        2 -> imageSize = imageSizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image_size",
            "image_size", reader)
        3 -> imageContentMode = imageContentModeAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("image_content_mode", "image_content_mode", reader)
        // There is no null check here, so a JSON null list is stored as null, the same as leaving
        // the key out.
        4 -> payLaterOptions = listOfProductDisplayPayLayerAdapter.fromJson(reader)
        5 -> webLinks = listOfProductDisplayWebLinkAdapter.fromJson(reader)
        6 -> linkToAppPage = nullableStringAdapter.fromJson(reader)
        -1 -> {
        // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4 means both defaulted booleans were present in the JSON.
    if (mask0 == -4) {
      return InitResponse.ProductPageSettings(
          showProductRecommendations = showProductRecommendations,
          showIncludingTaxes = showIncludingTaxes,
          image_size = imageSize ?: throw Util.missingProperty("image_size", "image_size", reader),
          image_content_mode = imageContentMode ?: throw Util.missingProperty("image_content_mode",
              "image_content_mode", reader),
          pay_later_options = payLaterOptions,
          universal_product_page_tabs = webLinks,
          link_to_app_page = linkToAppPage)
    } else {
      // Reached when mask0 is -1, -2 or -3. The reflected signature repeats the seven property
      // types, with the two booleans boxed, followed by the int mask and the marker type.
      val localConstructor: Constructor<InitResponse.ProductPageSettings> = this.constructorRef
          ?: InitResponse.ProductPageSettings::class.java.getDeclaredConstructor(
              Boolean::class.javaObjectType, Boolean::class.javaObjectType, ImageSize::class.java,
              ImageContentMode::class.java, List::class.java, List::class.java, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // For example, if only show_including_taxes is present, mask0 is -2, so bit 0 stays set and
      // the constructor substitutes the default for showProductRecommendations while taking
      // showIncludingTaxes as read. The required values are still checked before the call.
      return localConstructor.newInstance(
          showProductRecommendations,
          showIncludingTaxes,
          imageSize ?: throw Util.missingProperty("image_size", "image_size", reader),
          imageContentMode ?: throw Util.missingProperty("image_content_mode",
              "image_content_mode", reader),
          payLaterOptions,
          webLinks,
          linkToAppPage,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value: InitResponse.ProductPageSettings?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("show_product_recommendations")
    booleanAdapter.toJson(writer, value.showProductRecommendations)
    writer.name("show_including_taxes")
    booleanAdapter.toJson(writer, value.showIncludingTaxes)
    writer.name("image_size")
    imageSizeAdapter.toJson(writer, value.image_size)
    writer.name("image_content_mode")
    imageContentModeAdapter.toJson(writer, value.image_content_mode)
    writer.name("pay_later_options")
    listOfProductDisplayPayLayerAdapter.toJson(writer, value.pay_later_options)
    writer.name("universal_product_page_tabs")
    listOfProductDisplayWebLinkAdapter.toJson(writer, value.universal_product_page_tabs)
    writer.name("link_to_app_page")
    // A null link_to_app_page goes through the nullable adapter, and the writer's serializeNulls
    // setting decides whether the key appears in the output.
    nullableStringAdapter.toJson(writer, value.link_to_app_page)
    writer.endObject()
  }
}
