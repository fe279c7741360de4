/*
 * Converts the force-update wrapper between JSON and InitResponse.ForceUpdate, which holds only
 * the android entry. Its value goes to the adapter Moshi supplies for ForceUpdateConfig, so the
 * required-field checks for that entry happen there. android itself is optional and stays null
 * when absent.
 */
package com.network.core.dto.boot

import installation.StringHelper

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter

public class InitResponse_ForceUpdateJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<InitResponse.ForceUpdate>() {
  private val options: JsonReader.Options = JsonReader.Options.of("android")

  private val configAdapter: JsonAdapter<InitResponse.ForceUpdateConfig?> =
      moshi.adapter(InitResponse.ForceUpdateConfig::class.java, emptySet(), "android")

  override fun toString(): String =
      StringHelper.build(46, "GeneratedJsonAdapter(InitResponse.ForceUpdate)", "toString(...)")

  override fun fromJson(reader: JsonReader): InitResponse.ForceUpdate {
    var android: InitResponse.ForceUpdateConfig? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Every name other than "android" is skipped together with its whole value.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> android = configAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return InitResponse.ForceUpdate(
        android = android
    )
  }

  override fun toJson(writer: JsonWriter, value_: InitResponse.ForceUpdate?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("android")
    // The nested config is written by the same adapter that reads it, so both directions use the
    // same JSON names.
    configAdapter.toJson(writer, value_.android)
    writer.endObject()
  }
}
