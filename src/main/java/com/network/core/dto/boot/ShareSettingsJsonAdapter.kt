/*
 * Converts ShareSettings to and from JSON; fromJson reads the two optional keys into locals and
 * skips any other key, and toJson writes both keys back.
 */
package com.network.core.dto.boot

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

public class ShareSettingsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ShareSettings>() {
  private val options: JsonReader.Options = JsonReader.Options.of("share_url", "share_text")

  /**
   * Moshi's String adapter accepts JSON null, so one shared instance decodes both nullable fields.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
      "shareURL")

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ShareSettings").append(')') }

  public override fun fromJson(reader: JsonReader): ShareSettings {
    var shareURL: String? = null
    var shareText: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
      }
      // No required checks follow, so a missing or null key leaves its field null, and {} yields
      // ShareSettings(null, null).
      0 -> shareURL = stringAdapter.fromJson(reader)
      1 -> shareText = stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return ShareSettings(
        shareURL = shareURL,
        shareText = shareText
    )
  }

  /**
   * Null fields are still handed to the adapter; whether their keys appear in the output depends
   * on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: ShareSettings?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("share_url")
    stringAdapter.toJson(writer, value_.shareURL)
    writer.name("share_text")
    stringAdapter.toJson(writer, value_.shareText)
    writer.endObject()
  }
}
