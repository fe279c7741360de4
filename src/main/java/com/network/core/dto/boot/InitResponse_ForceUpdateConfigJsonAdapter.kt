/*
 * Converts the force-update settings for one platform between JSON and
 * InitResponse.ForceUpdateConfig. force and minimum_version are both required. Null values are
 * rejected as they are read and absent ones once the object closes, so a successful read always
 * yields values for both.
 */
package com.network.core.dto.boot

import installation.StringHelper

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter

import com.squareup.moshi.internal.Util

public class InitResponse_ForceUpdateConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<InitResponse.ForceUpdateConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("force",
      "minimum_version")

  private val forceAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.java, emptySet(), "force")

  private val minimumVersionAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "minimum_version")

  override fun toString(): String =
      StringHelper.build(52, "GeneratedJsonAdapter(InitResponse.ForceUpdateConfig)", "toString(...)")

  override fun fromJson(reader: JsonReader): InitResponse.ForceUpdateConfig {
    var force: Boolean? = null
    var minimumVersion: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A repeated "force" name is read again, and the later value replaces the earlier one.
          force = forceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("force", "force", reader)
        }
        1 -> {
          // An explicit "minimum_version": null stops the read here, and the error names both the
          // Kotlin property and the JSON key.
          minimumVersion = minimumVersionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minimum_version",
              "minimum_version", reader)
        }
      }
    }
    reader.endObject()
    // A required name that never appeared throws missingProperty; for example {"force": true}
    // alone fails on minimum_version.
    return InitResponse.ForceUpdateConfig(
        force = force ?: throw Util.missingProperty("force", "force", reader),
        minimumVersion = minimumVersion ?: throw Util.missingProperty("minimum_version", "minimum_version", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: InitResponse.ForceUpdateConfig?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("force")
    forceAdapter.toJson(writer, value_.force)
    writer.name("minimum_version")
    minimumVersionAdapter.toJson(writer, value_.minimumVersion)
    writer.endObject()
  }
}
