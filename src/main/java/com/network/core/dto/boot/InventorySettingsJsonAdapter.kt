/*
 * Converts InventorySettings to and from JSON and requires follows_inventory_in_delivery to be
 * present and non-null, while the other keys may be absent. fromJson records in a bitmask which of
 * the two defaulted keys were seen. If both arrived it calls the constructor directly; otherwise
 * it goes through Kotlin's default-arguments constructor, which is found once by reflection and
 * then cached, so absent keys get their declared defaults. toJson writes all five keys in a fixed
 * order.
 */
package com.network.core.dto.boot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InventorySettingsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InventorySettings>() {
  /**
   * The when in fromJson dispatches on these positions. Positions 3 and 4 are also the constructor
   * parameter positions whose mask bits get cleared.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("is_pickup_available",
      "follows_inventory_in_delivery", "few_left_in_stock", "force_country_checking",
      "hide_out_of_stock_products")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isPickupAvailable")

  /**
   * Built for the primitive boolean and used only for follows_inventory_in_delivery, the one
   * non-null property. A null it returns is turned into an error in fromJson.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "followInventoryInDelivery")

  private val nullableIntegerAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "fewLeftInStock")

  @Volatile
  private var constructorCache: Constructor<InventorySettings>? = null

  override fun toString(): String = "GeneratedJsonAdapter(InventorySettings)"

  override fun fromJson(reader: JsonReader): InventorySettings {
    var isPickupAvailable: Boolean? = null
    var followInventoryInDelivery: Boolean? = null
    var fewLeftInStock: Int? = null
    var forceCountryChecking: Boolean? = null
    var hideOutOfStockProducts: Boolean? = null
    // All bits set means every defaulted parameter is still unset; each key that appears clears
    // its own bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> isPickupAvailable = nullableBooleanAdapter.fromJson(reader)
        1 -> {
          // A key that is present with a null value fails here with unexpectedNull, while an
          // absent key fails later with missingProperty.
          followInventoryInDelivery = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("followInventoryInDelivery",
              "follows_inventory_in_delivery", reader)
        }
        2 -> {
          fewLeftInStock = nullableIntegerAdapter.fromJson(reader)
        }
        3 -> {
          forceCountryChecking = nullableBooleanAdapter.fromJson(reader)
          // Bit 3 is cleared even when the value read is null, so {"force_country_checking": null}
          // stores null rather than the default true.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          hideOutOfStockProducts = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe7 has every bit set except bits 3 and 4, which means both defaulted keys arrived.
    // fewLeftInStock has no default, so its presence never touches the mask.
    return if (mask0 == 0xffffffe7.toInt()) {
      InventorySettings(
          isPickupAvailable = isPickupAvailable,
          followInventoryInDelivery = followInventoryInDelivery ?: throw
              Util.missingProperty("followInventoryInDelivery", "follows_inventory_in_delivery",
              reader),
          fewLeftInStock = fewLeftInStock,
          force_country_checking = forceCountryChecking,
          hideOutOfStockProducts = hideOutOfStockProducts
      )
    } else {
      // The parameter types are the five properties followed by an int mask and the marker type,
      // which together select the default-arguments constructor.
      val localConstructor: Constructor<InventorySettings> = this.constructorCache ?:
          InventorySettings::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
          Boolean::class.javaPrimitiveType, Int::class.javaObjectType, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorCache = it }
      // Each set bit in mask0 makes the constructor use the declared default at that position, and
      // the trailing null fills the marker slot. For example, if only hide_out_of_stock_products
      // arrived, mask0 is 0xffffffef, bit 3 stays set, and force_country_checking becomes true.
      localConstructor.newInstance(
          isPickupAvailable,
          followInventoryInDelivery ?: throw Util.missingProperty("followInventoryInDelivery",
              "follows_inventory_in_delivery", reader),
          fewLeftInStock,
          forceCountryChecking,
          hideOutOfStockProducts,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: InventorySettings?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("is_pickup_available")
    nullableBooleanAdapter.toJson(writer, value.isPickupAvailable)
    writer.name("follows_inventory_in_delivery")
    booleanAdapter.toJson(writer, value.followInventoryInDelivery)
    writer.name("few_left_in_stock")
    nullableIntegerAdapter.toJson(writer, value.fewLeftInStock)
    writer.name("force_country_checking")
    nullableBooleanAdapter.toJson(writer, value.force_country_checking)
    writer.name("hide_out_of_stock_products")
    nullableBooleanAdapter.toJson(writer, value.hideOutOfStockProducts)
    writer.endObject()
  }
}
