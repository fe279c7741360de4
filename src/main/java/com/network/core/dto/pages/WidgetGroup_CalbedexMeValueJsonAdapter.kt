/*
 * Converts WidgetGroup.CalbedexMeValue to and from JSON using Moshi, reusing adapters for
 * CalbedexMeWidget and WidgetType that are resolved once from the injected Moshi instance. Reading
 * accepts the two members in any order, builds the instance from the widget alone, then overlays
 * type. Writing always emits value before type.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import installation.StringHelper
import app.widget.model.WidgetType

/**
 * Maps CalbedexMeValue to an object with "value" and "type"; unrecognised members are skipped on
 * read.
 */
public class WidgetGroup_CalbedexMeValueJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WidgetGroup.CalbedexMeValue>() {
  /**
   * Option order fixes the indices selectName returns: 0 for value, 1 for type, -1 for anything
   * else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("value", "type")

  private val valueAdapter: JsonAdapter<CalbedexMeWidget> =
      moshi.adapter(CalbedexMeWidget::class.java, emptySet(), "value")

  private val typeAdapter: JsonAdapter<WidgetType> = moshi.adapter(WidgetType::class.java,
      emptySet(), "type")

  public override fun fromJson(reader: JsonReader): WidgetGroup.CalbedexMeValue {
    var value_: CalbedexMeWidget? = null
    var type: WidgetType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> value_ = valueAdapter.fromJson(reader)
        // An explicit JSON null for type fails the read, while the value member has no such check.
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
    return WidgetGroup.CalbedexMeValue(
        value = value_,
    ).apply {
      // type is set after construction; when the member was missing, the instance keeps its own
      // initial type.
      this.type = type ?: this.type
    }
  }

  public override fun toJson(writer: JsonWriter, value_: WidgetGroup.CalbedexMeValue?) {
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

  public override fun toString(): String = StringHelper.build(48,"GeneratedJsonAdapter(WidgetGroup.CalbedexMeValue)", "toString(...)")
}
