/*
 * Maps S3ImageGetUrlResponse to and from a JSON object with "data", "is_success" and
 * "status_code". Reading matches each name to its index in options and hands the value to that
 * field's adapter; the nested "data" object goes through the adapter Moshi supplies for Data.
 * Unknown keys are skipped, and absent keys leave their fields null, so an empty object {} yields
 * all three as null. Writing emits the three keys in a fixed order.
 */
package com.network.core.dto.s3Bucket.imageUrl

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class S3ImageGetUrlResponseJsonAdapter(moshi: Moshi) : JsonAdapter<S3ImageGetUrlResponse>() {

  /**
   * The order here sets the indices 0, 1 and 2 that fromJson switches on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "is_success",
      "status_code")

  private val dataAdapter: JsonAdapter<Data?> = moshi.adapter(Data::class.java, emptySet(), "data")

  /**
   * javaObjectType asks for boxed Boolean and Integer adapters, which allow the nullable fields.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "is_success")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "status_code")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(S3ImageGetUrlResponse)")
  }

  override fun fromJson(reader: JsonReader): S3ImageGetUrlResponse {
    var dataNonNull: Data? = null
    var isSuccessNonNull: Boolean? = null
    var statusCodeNonNull: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If "data" appears twice, the later value replaces the earlier one, and the same holds
        // for each key.
        0 -> dataNonNull = dataAdapter.fromJson(reader)
        1 -> isSuccessNonNull = booleanAdapter.fromJson(reader)
        2 -> statusCodeNonNull = integerAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return S3ImageGetUrlResponse(
        data = dataNonNull,
        is_success = isSuccessNonNull,
        status_code = statusCodeNonNull
    )
  }

  override fun toJson(writer: JsonWriter, value: S3ImageGetUrlResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written as data, is_success, status_code, whatever order the input had.
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value.data)
    writer.name("is_success")
    booleanAdapter.toJson(writer, value.is_success)
    writer.name("status_code")
    integerAdapter.toJson(writer, value.status_code)
    writer.endObject()
  }
}
