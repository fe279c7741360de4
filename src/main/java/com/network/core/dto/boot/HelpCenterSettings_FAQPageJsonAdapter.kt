/*
 * Reads and writes HelpCenterSettings.FAQPage as a JSON object whose single required key is
 * load_url, mapped to the loadURL property. Other keys are skipped. A null load_url fails as soon
 * as it is read, and a missing one fails once the object is closed, so a decoded FAQPage always
 * carries a string.
 */
package com.network.core.dto.boot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import installation.StringHelper

class HelpCenterSettings_FAQPageJsonAdapter(moshi: Moshi) : JsonAdapter<HelpCenterSettings.FAQPage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("load_url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "loadURL")

  override fun toString(): String =
      StringHelper.build(48, "GeneratedJsonAdapter(HelpCenterSettings.FAQPage)", "toString(...)")

  override fun fromJson(reader: JsonReader): HelpCenterSettings.FAQPage {
    reader.beginObject()
    var loadURL: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          loadURL = stringAdapter.fromJson(reader)
          // Example: {"load_url": null} stops here with an unexpected-null error naming loadURL
          // and load_url.
          if (loadURL == null) {
            throw Util.unexpectedNull("loadURL", "load_url", reader)
          }
        }

        -1 -> {
          // A key other than load_url is dropped together with its value, even if that value is a
          // nested object or array.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (loadURL == null) {
      throw Util.missingProperty("loadURL", "load_url", reader)
    }
    return HelpCenterSettings.FAQPage(loadURL)
  }

  override fun toJson(writer: JsonWriter, value_: HelpCenterSettings.FAQPage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("load_url")
    // Writes the same load_url key that fromJson reads, so output from this method can be parsed
    // back by it.
    stringAdapter.toJson(writer, value_.loadURL)
    writer.endObject()
  }
}
