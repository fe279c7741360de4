/*
 * Converts the countdown timer widget wrapper to and from a JSON object holding value and type.
 * Parsing accepts keys in any order, skips unknown ones, leaves value null when it is absent, and
 * rejects an explicit null type. The wrapper is built first, which sets countdown_timer, and that
 * type is replaced only when the input carried one. Output writes value before type and leaves out
 * reference_id.
 */
package com.network.core.dto.pages

import app.widget.model.WidgetType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import installation.StringHelper

class WidgetGroup_CountDownTimerValueJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WidgetGroup.CountDownTimerValue>() {

    private val options: JsonReader.Options = JsonReader.Options.of("value", "type")
    private val valueAdapter: JsonAdapter<CountDownTimer?> = moshi.adapter(CountDownTimer::class.java, emptySet(), "value")
    private val typeAdapter: JsonAdapter<WidgetType> = moshi.adapter(WidgetType::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): WidgetGroup.CountDownTimerValue {
        reader.beginObject()
        var value: CountDownTimer? = null
        var type: WidgetType? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value = valueAdapter.fromJson(reader)
                // The type is read into a local and applied after construction, since the
                // CountDownTimerValue constructor takes only the payload.
                1 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: input with only value keeps countdown_timer, while input with type banner
        // yields a CountDownTimerValue whose type reads banner.
        return WidgetGroup.CountDownTimerValue(value).apply {
            this.type = type ?: this.type
        }
    }

    override fun toJson(writer: JsonWriter, value_: WidgetGroup.CountDownTimerValue?) {
        // A null argument throws NullPointerException; only a nullSafe wrapper turns it into JSON
        // null.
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

    override fun toString(): String =
        StringHelper.build(53,"GeneratedJsonAdapter(WidgetGroup.CountDownTimerValue)",
            "toString(...)" )
}
