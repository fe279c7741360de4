package com.network.core.dto.boot

import installation.ToStringHelper

import bs.b0_2
import bs.t_2
import bs.y_2
import bs.o_2

/**
 * Wraps a single optional android entry; when it is missing or null, android stays null and
 * nothing throws here.
 */
public class InitResponse_ForceUpdateJsonAdapter(
  moshi: b0_2,
) : o_2<InitResponse.ForceUpdate>() {
  private val options: t_2.a_2 = t_2.a_2.a("android")

  private val configAdapter: o_2<InitResponse.ForceUpdateConfig?> =
      moshi.b(InitResponse.ForceUpdateConfig::class.java, emptySet(), "android")

  override fun toString(): String =
      ToStringHelper.build(46, "GeneratedJsonAdapter(InitResponse.ForceUpdate)", "toString(...)")

  override fun a(reader: t_2): InitResponse.ForceUpdate {
    var android: InitResponse.ForceUpdateConfig? = null
    reader.g()
    while (reader.p()) {
      when (reader.T(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.a0()
          reader.c0()
        }
        // Errors from the config read, such as a missing force, propagate out of this read.
        0 -> android = configAdapter.a(reader)
      }
    }
    reader.l()
    return InitResponse.ForceUpdate(
        android = android
    )
  }

  override fun c(writer: y_2, value_: InitResponse.ForceUpdate?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.g()
    writer.w("android")
    configAdapter.c(writer, value_.android)
    writer.m()
  }
}
