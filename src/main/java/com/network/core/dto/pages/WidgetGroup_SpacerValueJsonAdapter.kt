/*
 * Moves WidgetGroup.SpacerValue between its Kotlin form and a JSON object with value and type
 * members, using a Spacer adapter and a WidgetType adapter obtained once from the injected Moshi.
 * The read path fills two locals while scanning members, builds the Spacer wrapper, then applies
 * type on top. The write path emits value and type in that order.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import installation.StringHelper
import app.widget.model.WidgetType

public class WidgetGroup_SpacerValueJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WidgetGroup.SpacerValue>() {
  /**
   * Precomputed name table; positions 0 and 1 are what the when below matches on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("value", "type")

  private val valueAdapter: JsonAdapter<Spacer> = moshi.adapter(Spacer::class.java, emptySet(),
      "value")

  private val typeAdapter: JsonAdapter<WidgetType> = moshi.adapter(WidgetType::class.java,
      emptySet(), "type")

  public override fun fromJson(reader: JsonReader): WidgetGroup.SpacerValue {
    var value_: Spacer? = null
    var type: WidgetType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If value appears more than once, the last occurrence wins.
        0 -> value_ = valueAdapter.fromJson(reader)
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
    return WidgetGroup.SpacerValue(
        value = value_,
    ).apply {
      // A missing type leaves the default chosen by SpacerValue itself.
      this.type = type ?: this.type
    }
  }

  public override fun toJson(writer: JsonWriter, value_: WidgetGroup.SpacerValue?) {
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

  public override fun toString(): String = StringHelper.build(45,"GeneratedJsonAdapter(WidgetGroup.SpacerValue)", "toString(...)")
}
