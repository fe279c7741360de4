/*
 * Serialises WidgetGroup.CouponRailValue as a JSON object holding a CouponRail under value and a
 * WidgetType under type, with both nested adapters obtained from Moshi at construction. fromJson
 * gathers whichever members appear, tolerates unknown ones, and constructs the result before
 * assigning type. toJson is the inverse and requires a non-null input.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import installation.StringHelper
import app.widget.model.WidgetType

public class WidgetGroup_CouponRailValueJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WidgetGroup.CouponRailValue>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value", "type")

  private val valueAdapter: JsonAdapter<CouponRail> = moshi.adapter(CouponRail::class.java,
      emptySet(), "value")

  private val typeAdapter: JsonAdapter<WidgetType> = moshi.adapter(WidgetType::class.java,
      emptySet(), "type")

  public override fun fromJson(reader: JsonReader): WidgetGroup.CouponRailValue {
    var value_: CouponRail? = null
    var type: WidgetType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName maps names through the options table, so its indices must stay aligned with
      // Options.of.
      when (reader.selectName(options)) {
        // A missing value member leaves the CouponRail null.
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
    return WidgetGroup.CouponRailValue(
        value = value_,
    ).apply {
      // Falling back to this.type preserves the class's default when the JSON omits type.
      this.type = type ?: this.type
    }
  }

  public override fun toJson(writer: JsonWriter, value_: WidgetGroup.CouponRailValue?) {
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

  public override fun toString(): String = StringHelper.build(49,"GeneratedJsonAdapter(WidgetGroup.CouponRailValue)", "toString(...)")
}
