/*
 * Translates WidgetGroup.TopNavigationMenuValue to and from a JSON object carrying a
 * TopNavigationMenu under value and a WidgetType under type, with both delegated to adapters
 * created from Moshi. fromJson reads members in any order, discards unknown ones, builds the
 * wrapper from the menu, then assigns type when present. toJson requires a non-null input and
 * writes value before type.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import installation.StringHelper
import app.widget.model.WidgetType

public class WidgetGroup_TopNavigationMenuValueJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WidgetGroup.TopNavigationMenuValue>() {
  /**
   * In the selectName result, index 0 is value and index 1 is type.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("value", "type")

  private val valueAdapter: JsonAdapter<TopNavigationMenu> =
      moshi.adapter(TopNavigationMenu::class.java, emptySet(), "value")

  private val typeAdapter: JsonAdapter<WidgetType> = moshi.adapter(WidgetType::class.java,
      emptySet(), "type")

  public override fun fromJson(reader: JsonReader): WidgetGroup.TopNavigationMenuValue {
    var value_: TopNavigationMenu? = null
    var type: WidgetType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> value_ = valueAdapter.fromJson(reader)
        // Reading type as null throws rather than keeping the default.
        1 -> type = typeAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("type", "type", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WidgetGroup.TopNavigationMenuValue(
        value = value_,
    ).apply {
      // When type was absent, the wrapper keeps whatever type it was constructed with.
      this.type = type ?: this.type
    }
  }

  public override
      fun toJson(writer: JsonWriter, value_: WidgetGroup.TopNavigationMenuValue?) {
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

  public override
      fun toString(): String = StringHelper.build(56,"GeneratedJsonAdapter(WidgetGroup.TopNavigationMenuValue)", "toString(...)")
}
