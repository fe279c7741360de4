/*
 * Adapts WidgetGroup.GridValue to a JSON object with a Grid under value and a WidgetType under
 * type, using child adapters fetched from Moshi when the adapter is built. Input members may come
 * in any order and unknown ones are discarded. The object is created from the Grid, and type is
 * assigned afterwards.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import installation.StringHelper
import app.widget.model.WidgetType

public class WidgetGroup_GridValueJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WidgetGroup.GridValue>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value", "type")

  private val valueAdapter: JsonAdapter<Grid> = moshi.adapter(Grid::class.java, emptySet(), "value")

  private val typeAdapter: JsonAdapter<WidgetType> = moshi.adapter(WidgetType::class.java,
      emptySet(), "type")

  public override fun fromJson(reader: JsonReader): WidgetGroup.GridValue {
    var value_: Grid? = null
    var type: WidgetType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> value_ = valueAdapter.fromJson(reader)
        // Unlike value, type rejects an explicit null and aborts the whole read.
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
    return WidgetGroup.GridValue(
        value = value_,
    ).apply {
      // Without a type member, the instance's initialised type stays in place.
      this.type = type ?: this.type
    }
  }

  public override fun toJson(writer: JsonWriter, value_: WidgetGroup.GridValue?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output order is fixed: value first, then type, regardless of input order.
    writer.beginObject()
    writer.name("value")
    valueAdapter.toJson(writer, value_.value)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  public override fun toString(): String = StringHelper.build(43,"GeneratedJsonAdapter(WidgetGroup.GridValue)", "toString(...)")
}
