/*
 * Reads and writes Data as a JSON object with a single "url" key. Reading walks the object's names
 * and matches each one against options. Unknown keys are skipped with their values, and a missing
 * or null "url" leaves url null. Writing always emits the "url" name.
 */
package com.network.core.dto.s3Bucket.imageUrl

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DataJsonAdapter(moshi: Moshi) : JsonAdapter<Data>() {

  private val options: JsonReader.Options = JsonReader.Options.of("url")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "url")

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(Data)")
  }

  override fun fromJson(reader: JsonReader): Data {
    var urlNonNull: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Index 0 is the position of "url" in options.
        0 -> urlNonNull = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Data(
        url = urlNonNull
    )
  }

  override fun toJson(writer: JsonWriter, value: Data?) {
    if (value == null) {
      // A null Data cannot be written here; nullSafe() adds that case.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.endObject()
  }
}
