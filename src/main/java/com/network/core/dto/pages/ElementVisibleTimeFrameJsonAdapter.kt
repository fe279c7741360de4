/*
 * Converts an ElementVisibleTimeFrame to and from a JSON object with the keys start_time and
 * end_time. Both keys are read and written through one shared nullable Double adapter. Reading
 * collects the two values in locals and builds the frame only after the object is closed, so a
 * missing key leaves its field null. Writing emits both names in a fixed order.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ElementVisibleTimeFrameJsonAdapter(moshi: Moshi) : JsonAdapter<ElementVisibleTimeFrame>() {

    private val options: JsonReader.Options = JsonReader.Options.of("start_time", "end_time")

    /**
     * Both keys use this one adapter, even though it is created with the start_time name.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "start_time")

    override fun toString(): String = buildString(45) { append("GeneratedJsonAdapter(").append("ElementVisibleTimeFrame").append(')') }

    override fun fromJson(reader: JsonReader): ElementVisibleTimeFrame {
        var startTime: Double? = null
        var endTime: Double? = null

        reader.beginObject()
        // Each key is matched by its position in options. A key that appears twice keeps its last
        // value. Any other key is skipped together with its value, so the reader stays on the next
        // name.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    startTime = nullableDoubleAdapter.fromJson(reader)

                }
                1 -> {
                    endTime = nullableDoubleAdapter.fromJson(reader)

                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ElementVisibleTimeFrame(
            startTime,
            endTime
        )
    }

    override fun toJson(writer: JsonWriter, value: ElementVisibleTimeFrame?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("start_time")
        nullableDoubleAdapter.toJson(writer, value.startTime)

        writer.name("end_time")
        nullableDoubleAdapter.toJson(writer, value.endTime)

        writer.endObject()
    }
}
