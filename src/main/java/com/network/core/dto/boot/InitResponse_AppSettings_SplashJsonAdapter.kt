package com.network.core.dto.boot

import installation.ToStringHelper

import bs.b0_2
import bs.t_2
import bs.y_2
import bs.o_2

/**
 * Reads and writes InitResponse.AppSettings.Splash. Both fields are optional: a missing or null
 * value leaves the field null, and a repeated name keeps the last value.
 */
public class InitResponse_AppSettings_SplashJsonAdapter(
  moshi: b0_2,
) : o_2<InitResponse.AppSettings.Splash>() {
  /**
   * Positions 0 and 1 are the branch numbers in the read loop.
   */
  private val options: t_2.a_2 = t_2.a_2.a("media_type", "src")

  private val mediaTypeAdapter: o_2<InitResponse.AppSettings.Splash.MediaType?> =
      moshi.b(InitResponse.AppSettings.Splash.MediaType::class.java, emptySet(), "media_type")

  private val srcAdapter: o_2<String?> = moshi.b(String::class.java, emptySet(), "src")

  override fun toString(): String =
      ToStringHelper.build(53, "GeneratedJsonAdapter(InitResponse.AppSettings.Splash)", "toString(...)")

  override fun a(reader: t_2): InitResponse.AppSettings.Splash {
    var mediaType: InitResponse.AppSettings.Splash.MediaType? = null
    var src: String? = null
    reader.g()
    while (reader.p()) {
      when (reader.T(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.a0()
          reader.c0()
        }
        0 -> mediaType = mediaTypeAdapter.a(reader)
        1 -> src = srcAdapter.a(reader)
      }
    }
    reader.l()
    return InitResponse.AppSettings.Splash(
        mediaType = mediaType,
        src = src
    )
  }

  override fun c(writer: y_2, value_: InitResponse.AppSettings.Splash?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.g()
    writer.w("media_type")
    mediaTypeAdapter.c(writer, value_.mediaType)
    writer.w("src")
    srcAdapter.c(writer, value_.src)
    writer.m()
  }
}
