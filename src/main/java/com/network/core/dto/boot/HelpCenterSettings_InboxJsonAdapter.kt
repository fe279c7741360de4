/*
 * Converts HelpCenterSettings.Inbox to and from a JSON object with one required string under
 * load_url, held in the loadUrl property. The decode loop takes any key order, ignores unknown
 * keys, and lets a repeated load_url overwrite the earlier one. It rejects an explicit null
 * immediately and an absent key after endObject. Encoding writes just that one key.
 */
package com.network.core.dto.boot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import installation.StringHelper

class HelpCenterSettings_InboxJsonAdapter(moshi: Moshi) : JsonAdapter<HelpCenterSettings.Inbox>() {
  private val options: JsonReader.Options = JsonReader.Options.of("load_url")

  /**
   * The "loadUrl" label is only used by Moshi when reporting problems with this String adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "loadUrl")

  override fun toString(): String =
      StringHelper.build(46, "GeneratedJsonAdapter(HelpCenterSettings.Inbox)", "toString(...)")

  override fun fromJson(reader: JsonReader): HelpCenterSettings.Inbox {
    reader.beginObject()
    var loadUrl: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          loadUrl = stringAdapter.fromJson(reader)
          if (loadUrl == null) {
            throw Util.unexpectedNull("loadUrl", "load_url", reader)
          }
        }

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: an empty object {} passes the loop without entering any branch and fails here as
    // missing load_url.
    if (loadUrl == null) {
      throw Util.missingProperty("loadUrl", "load_url", reader)
    }
    return HelpCenterSettings.Inbox(loadUrl)
  }

  override fun toJson(writer: JsonWriter, value_: HelpCenterSettings.Inbox?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("load_url")
    // The key name matches the options entry, keeping encode and decode symmetric.
    stringAdapter.toJson(writer, value_.loadUrl)
    writer.endObject()
  }
}
