package com.network.core.dto.boot

import bs.b0_2
import bs.o_2
import bs.t_2
import bs.y_2

public class SplashScreenJsonAdapter(
  moshi: b0_2
) : o_2<SplashScreen>() {
  /**
   * In the when branches below, 0 is src and 1 is media_type.
   */
  private val options: t_2.a_2 = t_2.a_2.a("src", "media_type")

  private val stringAdapter: o_2<String?> = moshi.b<String?>(String::class.java, emptySet(), "src")

  /**
   * 34 is 21 for the prefix, 12 for SplashScreen and 1 for ')'.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("SplashScreen").append(')') }

  /**
   * Nothing is required. Missing keys give null, and unknown keys are skipped.
   */
  public override fun a(reader: t_2): SplashScreen {
    var src: String? = null
    var mediaType: String? = null
    reader.g()
    while (reader.p()) {
      when (reader.T(options)) {
      -1 -> {
        // Unknown name, skip it.
        reader.a0()
        reader.c0()
      }
      0 -> src = stringAdapter.a(reader)
      1 -> mediaType = stringAdapter.a(reader)
      }
    }
    reader.l()
    return SplashScreen(
        src = src,
        mediaType = mediaType
    )
  }

  public override fun c(writer: y_2, value_: SplashScreen?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.g()
    writer.w("src")
    stringAdapter.c(writer, value_.src)
    writer.w("media_type")
    stringAdapter.c(writer, value_.mediaType)
    writer.m()
  }
}
