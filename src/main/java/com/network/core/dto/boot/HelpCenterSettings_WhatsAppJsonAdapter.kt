/*
 * Converts HelpCenterSettings.WhatsApp to and from a JSON object with two required strings: number
 * and prefilled_text. Both are read and written through one shared String adapter from Moshi. A
 * key that holds null throws as soon as it is read. After the closing brace, number is checked
 * before prefilled_text, so an object lacking both is reported as missing number.
 */
package com.network.core.dto.boot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import installation.StringHelper

class HelpCenterSettings_WhatsAppJsonAdapter(moshi: Moshi) : JsonAdapter<HelpCenterSettings.WhatsApp>() {
  /**
   * Index 0 is number and index 1 is prefilled_text, matching the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("number", "prefilled_text")

  /**
   * The "number" label is only Moshi's name for this adapter in error messages; the adapter also
   * handles prefilled_text.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "number")

  override fun toString(): String =
      StringHelper.build(49, "GeneratedJsonAdapter(HelpCenterSettings.WhatsApp)", "toString(...)")

  override fun fromJson(reader: JsonReader): HelpCenterSettings.WhatsApp {
    reader.beginObject()
    var number: String? = null
    var prefilledText: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          number = stringAdapter.fromJson(reader)
          if (number == null) {
            throw Util.unexpectedNull("number", "number", reader)
          }
        }

        1 -> {
          // A repeated prefilled_text key replaces the earlier value, and a null repeat throws
          // even if a valid value came first.
          prefilledText = stringAdapter.fromJson(reader)
          if (prefilledText == null) {
            throw Util.unexpectedNull("prefilledText", "prefilled_text", reader)
          }
        }

        -1 -> {
          // Unknown keys and their values, nested or not, are skipped so the loop can continue
          // with the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (number == null) {
      throw Util.missingProperty("number", "number", reader)
    }
    if (prefilledText == null) {
      throw Util.missingProperty("prefilledText", "prefilled_text", reader)
    }
    // Positional arguments follow the constructor order of number and then prefilled text; both
    // are smart-cast to non-null by the checks above.
    return HelpCenterSettings.WhatsApp(
        number,
        prefilledText,
    )
  }

  override fun toJson(writer: JsonWriter, value_: HelpCenterSettings.WhatsApp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("number")
    stringAdapter.toJson(writer, value_.number)
    writer.name("prefilled_text")
    stringAdapter.toJson(writer, value_.prefilledText)
    writer.endObject()
  }
}
