/*
 * Converts one menu entry between JSON and InitResponse.MenuOption, the element type of the
 * menu_items list in the app settings. type is required and decoded by the adapter for MenuType,
 * while url and title are optional strings that share one adapter. Unknown names are skipped, and
 * toJson writes type, url and title in that order.
 */
package com.network.core.dto.boot

import installation.StringHelper

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter

import com.squareup.moshi.internal.Util

public class InitResponse_MenuOptionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<InitResponse.MenuOption>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "url", "title")

  private val typeAdapter: JsonAdapter<InitResponse.MenuOption.MenuType?> =
      moshi.adapter(InitResponse.MenuOption.MenuType::class.java, emptySet(), "type")

  /**
   * Shared by url and title; the "url" argument only labels the lookup.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "url")

  override fun toString(): String =
      StringHelper.build(45, "GeneratedJsonAdapter(InitResponse.MenuOption)", "toString(...)")

  override fun fromJson(reader: JsonReader): InitResponse.MenuOption {
    var type: InitResponse.MenuOption.MenuType? = null
    var url: String? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit "type": null is rejected immediately through Util.unexpectedNull.
          type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        }
        1 -> url = stringAdapter.fromJson(reader)
        2 -> title = stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // An entry with no type name at all throws missingProperty; for example {"url": "u", "title":
    // "t"} fails here, after the object has been fully consumed.
    return InitResponse.MenuOption(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        url = url,
        title = title
    )
  }

  override fun toJson(writer: JsonWriter, value_: InitResponse.MenuOption?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }
}
