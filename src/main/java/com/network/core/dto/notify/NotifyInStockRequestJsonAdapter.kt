/*
 * Converts NotifyInStockRequest to and from a JSON object of six nullable strings. fromJson
 * matches each key by its index in options and gathers the values into locals. It also records in
 * mask0 whether notification_type arrived, and that mask picks between the plain constructor and a
 * reflective defaults constructor cached in constructorRef. toJson writes the six keys in a fixed
 * order.
 */
package com.network.core.dto.notify

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NotifyInStockRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NotifyInStockRequest>() {
  /**
   * selectName returns the index in this list, so the order here must match the when branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fcm_token", "device_id",
      "notification_type", "product_handle", "variant_id", "product_name")

  /**
   * One string adapter is reused for all six fields.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "fcm_token")

  /**
   * Looked up on the first read that lacks notification_type and reused after that; volatile makes
   * the stored reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<NotifyInStockRequest>? = null

  override fun fromJson(reader: JsonReader): NotifyInStockRequest {
    var fcmToken: String? = null
    var deviceId: String? = null
    var notificationType: String? = null
    var productHandle: String? = null
    var variantId: String? = null
    var productName: String? = null
    // Bit 2 is cleared once notification_type has been read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> fcmToken = stringAdapter.fromJson(reader)
        1 -> deviceId = stringAdapter.fromJson(reader)
        2 -> {
          notificationType = stringAdapter.fromJson(reader)
          // 0xfffffffb is -1 with bit 2 cleared, and bit 2 stands for the third constructor
          // parameter.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> productHandle = stringAdapter.fromJson(reader)
        4 -> variantId = stringAdapter.fromJson(reader)
        5 -> productName = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // True only if notification_type was read; a body without it leaves mask0 at -1, so the else
    // branch runs and the constructor fills in its default.
    if (mask0 == 0xfffffffb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return NotifyInStockRequest(
          fcm_token = fcmToken,
          device_id = deviceId,
          notification_type = notificationType,
          product_handle = productHandle,
          variant_id = variantId,
          product_name = productName
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<NotifyInStockRequest> = this.constructorRef
          ?: NotifyInStockRequest::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the parameter list fetched above: six values, then the mask, then a null
      // marker; each set mask bit tells the constructor to use that parameter's default.
      return localConstructor.newInstance(
          fcmToken,
          deviceId,
          notificationType,
          productHandle,
          variantId,
          productName,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: NotifyInStockRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fcm_token")
    stringAdapter.toJson(writer, value_.fcm_token)
    writer.name("device_id")
    stringAdapter.toJson(writer, value_.device_id)
    writer.name("notification_type")
    stringAdapter.toJson(writer, value_.notification_type)
    writer.name("product_handle")
    stringAdapter.toJson(writer, value_.product_handle)
    writer.name("variant_id")
    stringAdapter.toJson(writer, value_.variant_id)
    writer.name("product_name")
    stringAdapter.toJson(writer, value_.product_name)
    writer.endObject()
  }

  /**
   * 42 is the exact length: 21 for the prefix, 20 for the name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("NotifyInStockRequest").append(')') }
}
