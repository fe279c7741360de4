/*
 * Reads and writes Metadata as a JSON object with one optional "code" key, and skips any other
 * keys when reading.
 */
package com.network.core.dto.boot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MetadataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Metadata>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "code")

  override fun toString(): String = "GeneratedJsonAdapter(Metadata)"

  /**
   * A missing "code" key, as in {}, gives Metadata a null code. If the key repeats, the last value
   * wins.
   */
  override fun fromJson(reader: JsonReader): Metadata {
    var code: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> code = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Metadata(
        code = code
    )
  }

  /**
   * A null Metadata throws instead of being written as JSON null; wrapping this adapter with
   * nullSafe() allows null.
   */
  override fun toJson(writer: JsonWriter, value: Metadata?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.endObject()
  }
}
