/*
 * Converts Background to and from a JSON object with the keys "image" and "color", using Moshi.
 * Reading fills two locals as the keys arrive and builds the object at the end. Writing emits both
 * keys in a fixed order.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class BackgroundJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Background>() {
  /**
   * selectName returns a key's position in this list, so this order must match the when branches
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("image", "color")

  /**
   * One nullable string adapter serves both fields.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
      "image")

  override fun toString(): String = "GeneratedJsonAdapter(Background)"

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): Background {
    var image: String? = null
    var color: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // An unknown key gives -1 and is skipped. A repeated key overwrites the value read earlier,
      // so the last one wins.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> image = stringAdapter.fromJson(reader)
        1 -> color = stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return Background(
        image = image,
        color = color
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: Background?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("image")
    stringAdapter.toJson(writer, value_.image)
    writer.name("color")
    stringAdapter.toJson(writer, value_.color)
    writer.endObject()
  }
}
