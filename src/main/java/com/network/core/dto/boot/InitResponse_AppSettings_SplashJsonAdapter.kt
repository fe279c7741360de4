/*
 * Converts the splash object inside the app settings between JSON and
 * InitResponse.AppSettings.Splash, reading media_type and src and skipping any other name. Both
 * fields are optional: a missing or null value leaves the property null, and toJson writes both
 * names back in the same order.
 */
package com.network.core.dto.boot

import installation.StringHelper

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter

public class InitResponse_AppSettings_SplashJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<InitResponse.AppSettings.Splash>() {
  private val options: JsonReader.Options = JsonReader.Options.of("media_type", "src")

  private val mediaTypeAdapter: JsonAdapter<InitResponse.AppSettings.Splash.MediaType?> =
      moshi.adapter(InitResponse.AppSettings.Splash.MediaType::class.java, emptySet(), "media_type")

  private val srcAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "src")

  override fun toString(): String =
      StringHelper.build(53, "GeneratedJsonAdapter(InitResponse.AppSettings.Splash)", "toString(...)")

  override fun fromJson(reader: JsonReader): InitResponse.AppSettings.Splash {
    var mediaType: InitResponse.AppSettings.Splash.MediaType? = null
    var src: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // The media type is decoded by whatever adapter Moshi provides for MediaType, so that
        // adapter, not this class, decides how an unrecognized value is handled.
        0 -> mediaType = mediaTypeAdapter.fromJson(reader)
        1 -> src = srcAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return InitResponse.AppSettings.Splash(
        mediaType = mediaType,
        src = src
    )
  }

  override fun toJson(writer: JsonWriter, value_: InitResponse.AppSettings.Splash?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both names are written even when null; the writer's serializeNulls setting decides whether
    // null entries are emitted.
    writer.beginObject()
    writer.name("media_type")
    mediaTypeAdapter.toJson(writer, value_.mediaType)
    writer.name("src")
    srcAdapter.toJson(writer, value_.src)
    writer.endObject()
  }
}
