/*
 * Converts SplashScreen to and from JSON with the keys src and media_type, both optional; unknown
 * keys are skipped when reading, and both keys are written back.
 */
package com.network.core.dto.boot

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

public class SplashScreenJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SplashScreen>() {
  private val options: JsonReader.Options = JsonReader.Options.of("src", "media_type")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "src")

  /**
   * Capacity 34: 21 prefix characters, 12 for SplashScreen and one parenthesis.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("SplashScreen").append(')') }

  public override fun fromJson(reader: JsonReader): SplashScreen {
    var src: String? = null
    var mediaType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
      }
      0 -> src = stringAdapter.fromJson(reader)
      1 -> mediaType = stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // With no required checks, a missing or null key leaves its field null, so {"src":"a"} yields
    // a null mediaType.
    return SplashScreen(
        src = src,
        mediaType = mediaType
    )
  }

  /**
   * Throws on a null SplashScreen; wrapping this adapter with nullSafe() lets null be written as
   * JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: SplashScreen?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("src")
    stringAdapter.toJson(writer, value_.src)
    writer.name("media_type")
    stringAdapter.toJson(writer, value_.mediaType)
    writer.endObject()
  }
}
