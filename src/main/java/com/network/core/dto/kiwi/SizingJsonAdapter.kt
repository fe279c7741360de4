/*
 * Reads and writes a Sizing as a JSON object with the keys id and isEnabled. fromJson fills both
 * fields from the object and leaves a field null when its key is missing. toJson passes both names
 * to the writer, always in the same order.
 */
package com.network.core.dto.kiwi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import installation.StringHelper

public class SizingJsonAdapter(moshi: Moshi) : JsonAdapter<Sizing>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "isEnabled")

    /**
     * javaObjectType asks Moshi for the boxed Integer adapter, which accepts JSON null; the
     * primitive int adapter would throw on it. A value such as 2.5 still fails with
     * JsonDataException.
     */
    private val idAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "id")

    private val isEnabledAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "isEnabled")

    override fun toString(): String = StringHelper.build(28, "GeneratedJsonAdapter(Sizing)", "toString(...)")

    override fun fromJson(reader: JsonReader): Sizing {
        var id: Int? = null
        var isEnabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index in options, 0 for id and 1 for isEnabled, so
            // reordering options requires renumbering these branches; a quoted "true" is not
            // accepted as a boolean.
            when (reader.selectName(this.options)) {
                0 -> id = this.idAdapter.fromJson(reader)
                1 -> isEnabled = this.isEnabledAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                else -> Unit
            }
        }
        reader.endObject()
        return Sizing(id, isEnabled)
    }

    override fun toJson(writer: JsonWriter, value: Sizing?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("id")
        this.idAdapter.toJson(writer, value.id)
        writer.name("isEnabled")
        this.isEnabledAdapter.toJson(writer, value.isEnabled)
        writer.endObject()
    }
}
