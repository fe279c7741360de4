/*
 * Serialises and parses WidgetGroup.StripValue as JSON via Moshi, handing the Strip payload and
 * the WidgetType tag to nested adapters created in the constructor. Reading loops over members,
 * ignores unknown ones, then constructs StripValue from the Strip and sets type only if it was
 * read. Writing always outputs both members, value then type.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import installation.StringHelper
import app.widget.model.WidgetType

public class WidgetGroup_StripValueJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WidgetGroup.StripValue>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value", "type")

  private val valueAdapter: JsonAdapter<Strip> = moshi.adapter(Strip::class.java, emptySet(),
      "value")

  /**
   * Both child adapters are resolved once here and reused for every call.
   */
  private val typeAdapter: JsonAdapter<WidgetType> = moshi.adapter(WidgetType::class.java,
      emptySet(), "type")

  public override fun fromJson(reader: JsonReader): WidgetGroup.StripValue {
    var value_: Strip? = null
    var type: WidgetType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> value_ = valueAdapter.fromJson(reader)
        // An explicit null type fails the read; value has no such check.
        1 -> type = typeAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("type", "type", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject verifies that the object is closed before the result is built.
    reader.endObject()
    return WidgetGroup.StripValue(
        value = value_,
    ).apply {
      this.type = type ?: this.type
    }
  }

  public override fun toJson(writer: JsonWriter, value_: WidgetGroup.StripValue?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    valueAdapter.toJson(writer, value_.value)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  public override fun toString(): String = StringHelper.build(44,"GeneratedJsonAdapter(WidgetGroup.StripValue)", "toString(...)")
}
