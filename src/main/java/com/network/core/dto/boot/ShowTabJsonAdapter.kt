/*
 * Converts ShowTab to and from JSON, using keys equal to its snake_case property names. fromJson
 * reads up to seven optional values into nullable locals, skips unknown keys and builds the object
 * without required checks. toJson writes all seven keys in options order, using a shared string
 * adapter and a boxed boolean adapter.
 */
package com.network.core.dto.boot

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

public class ShowTabJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ShowTab>() {
  /**
   * selectName returns the position in this list, and the when branches 0 to 6 depend on it; index
   * 3 is show_tab, the only boolean.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content_type",
      "action_url", "title", "show_tab", "image_src", "namespace", "key")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
      "content_type")

  /**
   * The boxed Boolean type gives Moshi's null-accepting adapter, so a JSON null for show_tab
   * becomes a null field instead of an error.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
      emptySet(), "show_tab")

  /**
   * Capacity 29 matches the 21-character prefix, 7 characters for ShowTab and the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("ShowTab").append(')') }

  public override fun fromJson(reader: JsonReader): ShowTab {
    var contentType: String? = null
    var actionUrl: String? = null
    var title: String? = null
    var showTab: Boolean? = null
    var imageSrc: String? = null
    var namespace: String? = null
    var key: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
      }
      0 -> contentType = stringAdapter.fromJson(reader)
      1 -> actionUrl = stringAdapter.fromJson(reader)
      2 -> title = stringAdapter.fromJson(reader)
      3 -> showTab = booleanAdapter.fromJson(reader)
      4 -> imageSrc = stringAdapter.fromJson(reader)
      5 -> namespace = stringAdapter.fromJson(reader)
      6 -> key = stringAdapter.fromJson(reader)
      }
    }
    // Every field is nullable, so {} gives a ShowTab with all seven fields null; a repeated key
    // keeps its last value.
    reader.endObject()
    return ShowTab(
        content_type = contentType,
        action_url = actionUrl,
        title = title,
        show_tab = showTab,
        image_src = imageSrc,
        namespace = namespace,
        key = key
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ShowTab?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content_type")
    stringAdapter.toJson(writer, value_.content_type)
    writer.name("action_url")
    stringAdapter.toJson(writer, value_.action_url)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("show_tab")
    booleanAdapter.toJson(writer, value_.show_tab)
    writer.name("image_src")
    stringAdapter.toJson(writer, value_.image_src)
    writer.name("namespace")
    stringAdapter.toJson(writer, value_.namespace)
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)
    writer.endObject()
  }
}
