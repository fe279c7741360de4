/*
 * Reads and writes RegisterNotificationResponse through three delegate adapters: one for the DataX
 * payload, one for the boxed Boolean flag and one for the boxed Int code. Keys are matched by
 * index against options, unknown keys are skipped with their values, and any key not seen stays
 * null. Unlike NotifyInStockRequestJsonAdapter, no mask is kept and the constructor is called
 * directly.
 */
package com.network.core.dto.notify

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RegisterNotificationResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RegisterNotificationResponse>() {
  /**
   * Here is_success comes before status_code, the reverse of NotifyInStockResponse, so indexes 1
   * and 2 map differently; keep this list and the when branches aligned.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "is_success",
      "status_code")

  private val dataAdapter: JsonAdapter<DataX?> = moshi.adapter(DataX::class.java, emptySet(),
      "data")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "is_success")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "status_code")

  override fun fromJson(reader: JsonReader): RegisterNotificationResponse {
    var `data`: DataX? = null
    var isSuccess: Boolean? = null
    var statusCode: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> `data` = dataAdapter.fromJson(reader)
        1 -> isSuccess = booleanAdapter.fromJson(reader)
        2 -> statusCode = intAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RegisterNotificationResponse(
        `data` = `data`,
        is_success = isSuccess,
        status_code = statusCode
    )
  }

  /**
   * Keys are written in options order; a null response throws instead of producing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: RegisterNotificationResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.`data`)
    writer.name("is_success")
    booleanAdapter.toJson(writer, value_.is_success)
    writer.name("status_code")
    intAdapter.toJson(writer, value_.status_code)
    writer.endObject()
  }

  /**
   * 50 is the exact length: 21 for the prefix, 28 for the name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("RegisterNotificationResponse").append(')') }
}
