package com.network.core.dto.boot

import installation.ToStringHelper

import bs.b0_2
import bs.t_2
import bs.y_2
import bs.o_2

import ds.b_2

/**
 * Both force and minimum_version are required: an explicit null throws while reading, and an
 * absent name throws when the object is built.
 */
public class InitResponse_ForceUpdateConfigJsonAdapter(
  moshi: b0_2,
) : o_2<InitResponse.ForceUpdateConfig>() {
  private val options: t_2.a_2 = t_2.a_2.a("force",
      "minimum_version")

  private val forceAdapter: o_2<Boolean?> = moshi.b(Boolean::class.java, emptySet(), "force")

  private val minimumVersionAdapter: o_2<String?> = moshi.b(String::class.java, emptySet(), "minimum_version")

  override fun toString(): String =
      ToStringHelper.build(52, "GeneratedJsonAdapter(InitResponse.ForceUpdateConfig)", "toString(...)")

  override fun a(reader: t_2): InitResponse.ForceUpdateConfig {
    var force: Boolean? = null
    var minimumVersion: String? = null
    reader.g()
    while (reader.p()) {
      when (reader.T(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.a0()
          reader.c0()
        }
        0 -> {
          force = forceAdapter.a(reader) ?: throw b_2.j("force", "force", reader)
        }
        1 -> {
          minimumVersion = minimumVersionAdapter.a(reader) ?: throw b_2.j("minimum_version",
              "minimum_version", reader)
        }
      }
    }
    reader.l()
    // These throws run only for a name missing from the object, since a null value already threw
    // inside the loop.
    return InitResponse.ForceUpdateConfig(
        force = force ?: throw b_2.e("force", "force", reader),
        minimumVersion = minimumVersion ?: throw b_2.e("minimum_version", "minimum_version", reader)
    )
  }

  override fun c(writer: y_2, value_: InitResponse.ForceUpdateConfig?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.g()
    writer.w("force")
    forceAdapter.c(writer, value_.force)
    writer.w("minimum_version")
    minimumVersionAdapter.c(writer, value_.minimumVersion)
    writer.m()
  }
}
