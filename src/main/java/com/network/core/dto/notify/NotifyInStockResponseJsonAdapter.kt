/*
 * Reads and writes NotifyInStockResponse as a JSON object with data, status_code and is_success
 * keys. fromJson hands each matched name to one of three typed adapters and skips unknown names.
 * Every property is nullable with no mask, so an absent key just leaves null and the constructor
 * is called directly. toJson writes the three keys in the same order as options.
 */
package com.network.core.dto.notify

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NotifyInStockResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NotifyInStockResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "status_code",
      "is_success")

  private val dataAdapter: JsonAdapter<Data?> = moshi.adapter(Data::class.java, emptySet(),
      "data")

  /**
   * Boxed Int and Boolean types are requested here, so these adapters can yield null.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "status_code")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "is_success")

  override fun fromJson(reader: JsonReader): NotifyInStockResponse {
    var `data`: Data? = null
    var statusCode: Int? = null
    var isSuccess: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> `data` = dataAdapter.fromJson(reader)
        1 -> statusCode = intAdapter.fromJson(reader)
        2 -> isSuccess = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that appears twice keeps its later value, since each match overwrites the local.
    return NotifyInStockResponse(
        `data` = `data`,
        status_code = statusCode,
        is_success = isSuccess
    )
  }

  override fun toJson(writer: JsonWriter, value_: NotifyInStockResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.`data`)
    writer.name("status_code")
    intAdapter.toJson(writer, value_.status_code)
    writer.name("is_success")
    booleanAdapter.toJson(writer, value_.is_success)
    writer.endObject()
  }

  /**
   * 43 is the exact length of the built string: 21 for the prefix, 21 for the name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("NotifyInStockResponse").append(')') }
}
