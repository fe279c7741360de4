/*
 * Converts the help-center settings JSON object to and from HelpCenterSettings. Each of its four
 * nested objects goes through its own adapter, which is fetched from the Moshi instance when this
 * adapter is built. fromJson walks the object's keys once, matching each against the options table
 * by position. Only after the closing brace does it check that the required email entry arrived.
 * The whatsapp, shopify_inbox and faqPage entries may be absent or null and are then passed on as
 * null. toJson writes all four keys in a fixed order, using the same names that fromJson accepts.
 */
package com.network.core.dto.boot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import installation.StringHelper

class HelpCenterSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<HelpCenterSettings>() {
  /**
   * The position of each name here is the index selectName returns, so reordering this list means
   * renumbering the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("whatsapp", "email", "shopify_inbox", "faqPage")

  private val whatsappAdapter: JsonAdapter<HelpCenterSettings.WhatsApp?> =
      moshi.adapter(HelpCenterSettings.WhatsApp::class.java, emptySet(), "whatsapp")

  private val emailAdapter: JsonAdapter<HelpCenterSettings.Email> =
      moshi.adapter(HelpCenterSettings.Email::class.java, emptySet(), "email")

  private val inboxAdapter: JsonAdapter<HelpCenterSettings.Inbox?> =
      moshi.adapter(HelpCenterSettings.Inbox::class.java, emptySet(), "shopify_inbox")

  private val faqPageAdapter: JsonAdapter<HelpCenterSettings.FAQPage?> =
      moshi.adapter(HelpCenterSettings.FAQPage::class.java, emptySet(), "faqPage")

  override fun toString(): String =
      StringHelper.build(40, "GeneratedJsonAdapter(HelpCenterSettings)", "toString(...)")

  override fun fromJson(reader: JsonReader): HelpCenterSettings {
    reader.beginObject()
    var whatsapp: HelpCenterSettings.WhatsApp? = null
    var email: HelpCenterSettings.Email? = null
    var inbox: HelpCenterSettings.Inbox? = null
    var faqPage: HelpCenterSettings.FAQPage? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A repeated key overwrites the value read earlier, so the last occurrence in the object
          // wins.
          whatsapp = whatsappAdapter.fromJson(reader)
        }

        1 -> {
          email = emailAdapter.fromJson(reader)
          // An explicit "email": null fails here at once, while an email key that never appears is
          // caught only after endObject.
          if (email == null) {
            throw Util.unexpectedNull("email", "email", reader)
          }
        }

        2 -> {
          inbox = inboxAdapter.fromJson(reader)
        }

        3 -> {
          faqPage = faqPageAdapter.fromJson(reader)
        }

        -1 -> {
          // selectName returns -1 for a key not in options without consuming it, so both the name
          // and its whole value must be skipped to keep the reader aligned; unknown keys are thus
          // ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (email == null) {
      throw Util.missingProperty("email", "email", reader)
    }
    // Arguments are positional in the order whatsapp, email, inbox, faqPage, and email is
    // smart-cast to non-null by the check just above.
    return HelpCenterSettings(
        whatsapp,
        email,
        inbox,
        faqPage,
    )
  }

  override fun toJson(writer: JsonWriter, value_: HelpCenterSettings?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("whatsapp")
    whatsappAdapter.toJson(writer, value_.whatsApp)
    writer.name("email")
    emailAdapter.toJson(writer, value_.email)
    writer.name("shopify_inbox")
    inboxAdapter.toJson(writer, value_.inbox)
    writer.name("faqPage")
    faqPageAdapter.toJson(writer, value_.faqPage)
    writer.endObject()
  }
}
