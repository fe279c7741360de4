/*
 * Maps a JSON object holding an email address, a prefilled subject and a prefilled text to and
 * from HelpCenterSettings.Email. All three entries are required strings. One String adapter from
 * Moshi serves every field, so the fields differ only in their key names and error labels.
 * fromJson rejects a field in two ways: an explicit null throws as soon as the value is read, and
 * an absent key throws after the object is closed.
 */
package com.network.core.dto.boot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import installation.StringHelper

class HelpCenterSettings_EmailJsonAdapter(moshi: Moshi) : JsonAdapter<HelpCenterSettings.Email>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email", "prefilled_subject", "prefilled_text")

  /**
   * The "email" label only names this adapter in Moshi's error reporting; the same adapter also
   * reads and writes the subject and the text.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "email")

  override fun toString(): String =
      StringHelper.build(46, "GeneratedJsonAdapter(HelpCenterSettings.Email)", "toString(...)")

  override fun fromJson(reader: JsonReader): HelpCenterSettings.Email {
    reader.beginObject()
    var email: String? = null
    var prefilledSubject: String? = null
    var prefilledText: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // The first argument of unexpectedNull is the Kotlin property name and the second the
          // JSON key; both only shape the error message.
          email = stringAdapter.fromJson(reader)
          if (email == null) {
            throw Util.unexpectedNull("email", "email", reader)
          }
        }

        1 -> {
          prefilledSubject = stringAdapter.fromJson(reader)
          if (prefilledSubject == null) {
            throw Util.unexpectedNull("prefilledSubject", "prefilled_subject", reader)
          }
        }

        2 -> {
          prefilledText = stringAdapter.fromJson(reader)
          if (prefilledText == null) {
            throw Util.unexpectedNull("prefilledText", "prefilled_text", reader)
          }
        }

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The presence checks run in this order, so an object holding only {"prefilled_text": "x"} is
    // reported as missing email, not prefilled_subject.
    if (email == null) {
      throw Util.missingProperty("email", "email", reader)
    }
    if (prefilledSubject == null) {
      throw Util.missingProperty("prefilledSubject", "prefilled_subject", reader)
    }
    if (prefilledText == null) {
      throw Util.missingProperty("prefilledText", "prefilled_text", reader)
    }
    return HelpCenterSettings.Email(
        email,
        prefilledSubject,
        prefilledText,
    )
  }

  override fun toJson(writer: JsonWriter, value_: HelpCenterSettings.Email?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written under the same snake_case names fromJson matches, so a written Email reads
    // back unchanged.
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("prefilled_subject")
    stringAdapter.toJson(writer, value_.prefilledSubject)
    writer.name("prefilled_text")
    stringAdapter.toJson(writer, value_.prefilledText)
    writer.endObject()
  }
}
