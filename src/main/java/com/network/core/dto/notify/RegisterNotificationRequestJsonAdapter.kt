/*
 * Converts RegisterNotificationRequest to and from a two-key JSON object, sharing one nullable
 * string adapter for both fields. fromJson leaves a field null when its key is missing and skips
 * any unlisted key along with its value. toJson throws on a null request and otherwise writes
 * device_id before fcm_token.
 */
package com.network.core.dto.notify

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RegisterNotificationRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RegisterNotificationRequest>() {
  /**
   * Index 0 is device_id and index 1 is fcm_token, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_id", "fcm_token")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "device_id")

  override fun fromJson(reader: JsonReader): RegisterNotificationRequest {
    var deviceId: String? = null
    var fcmToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> deviceId = stringAdapter.fromJson(reader)
        1 -> fcmToken = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RegisterNotificationRequest(
        device_id = deviceId,
        fcm_token = fcmToken
    )
  }

  override fun toJson(writer: JsonWriter, value_: RegisterNotificationRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device_id")
    stringAdapter.toJson(writer, value_.device_id)
    writer.name("fcm_token")
    stringAdapter.toJson(writer, value_.fcm_token)
    writer.endObject()
  }

  /**
   * 49 is the exact length: 21 for the prefix, 27 for the name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("RegisterNotificationRequest").append(')') }
}
