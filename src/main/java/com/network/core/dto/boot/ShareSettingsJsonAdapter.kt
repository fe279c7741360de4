package com.network.core.dto.boot

import bs.b0_2
import bs.o_2
import bs.t_2
import bs.y_2

public class ShareSettingsJsonAdapter(
  moshi: b0_2
) : o_2<ShareSettings>() {
  /**
   * Positions here match the when branches: 0 is share_url and 1 is share_text.
   */
  private val options: t_2.a_2 = t_2.a_2.a("share_url", "share_text")

  private val stringAdapter: o_2<String?> = moshi.b<String?>(String::class.java, emptySet(),
      "shareURL")

  /**
   * 35 is 21 for the prefix, 13 for ShareSettings and 1 for ')'.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ShareSettings").append(')') }

  /**
   * Nothing is checked as required. A missing key leaves null, and a repeated key keeps its last
   * value.
   */
  public override fun a(reader: t_2): ShareSettings {
    var shareURL: String? = null
    var shareText: String? = null
    reader.g()
    while (reader.p()) {
      when (reader.T(options)) {
      -1 -> {
        // Unknown name, skip it.
        reader.a0()
        reader.c0()
      }
      0 -> shareURL = stringAdapter.a(reader)
      1 -> shareText = stringAdapter.a(reader)
      }
    }
    reader.l()
    return ShareSettings(
        shareURL = shareURL,
        shareText = shareText
    )
  }

  public override fun c(writer: y_2, value_: ShareSettings?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.g()
    writer.w("share_url")
    stringAdapter.c(writer, value_.shareURL)
    writer.w("share_text")
    stringAdapter.c(writer, value_.shareText)
    writer.m()
  }
}
