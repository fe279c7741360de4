/*
 * Reads and writes WidgetGroup.CrouselValue through Moshi, delegating the nested Crousel and the
 * WidgetType to adapters created once per adapter instance. Parsing walks the object's members,
 * skips unknown names along with their values, constructs the value from the Crousel, and only
 * then applies type. Writing emits both members in a fixed order.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import installation.StringHelper
import app.widget.model.WidgetType

public class WidgetGroup_CrouselValueJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WidgetGroup.CrouselValue>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value", "type")

  private val valueAdapter: JsonAdapter<Crousel> = moshi.adapter(Crousel::class.java, emptySet(),
      "value")

  private val typeAdapter: JsonAdapter<WidgetType> = moshi.adapter(WidgetType::class.java,
      emptySet(), "type")

  public override fun fromJson(reader: JsonReader): WidgetGroup.CrouselValue {
    var value_: Crousel? = null
    var type: WidgetType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> value_ = valueAdapter.fromJson(reader)
        // type is non-nullable here: a literal null raises a JsonDataException naming the type
        // member and the reader path.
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
    return WidgetGroup.CrouselValue(
        value = value_,
    ).apply {
      this.type = type ?: this.type
    }
  }

  public override fun toJson(writer: JsonWriter, value_: WidgetGroup.CrouselValue?) {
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

  public override fun toString(): String = StringHelper.build(46,"GeneratedJsonAdapter(WidgetGroup.CrouselValue)", "toString(...)")
}
