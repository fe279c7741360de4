/*
 * Converts CalbedexMeWidget to and from a JSON object whose only known key is widget_id. Reading
 * keeps the last widget_id value seen and discards other keys with their values. Writing emits
 * widget_id alone.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CalbedexMeWidgetJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CalbedexMeWidget>() {
    private val options: JsonReader.Options = JsonReader.Options.of("widget_id")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "widget_id",
        )

    override fun fromJson(reader: JsonReader): CalbedexMeWidget {
        var widgetId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A missing key and a JSON null both leave widgetId null, since the field is
                // nullable.
                0 -> widgetId = stringAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key and its whole value, nested objects included, are consumed so
                    // the loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CalbedexMeWidget(
            widget_id = widgetId,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: CalbedexMeWidget?,
    ) {
        if (value == null) {
            // A null value is refused; the message points callers that may pass null to
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("widget_id")
        stringAdapter.toJson(writer, value.widget_id)
        writer.endObject()
    }

    /**
     * Capacity 37 is 21 for the prefix, 15 for CalbedexMeWidget and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("CalbedexMeWidget").append(')')
    }
}
