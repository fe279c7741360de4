/*
 * Reads any JSON object into a Details instance by discarding every key, and writes Details back
 * as an empty object.
 */
package com.network.core.dto.notify

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import installation.StringHelper

public class DetailsJsonAdapter(moshi: Moshi) : JsonAdapter<Details>() {
    /**
     * No names are registered, so selectName returns -1 for each key and every pair takes the skip
     * branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun toString(): String = StringHelper.build(29, "GeneratedJsonAdapter(Details)", "toString(...)")

    /**
     * Only an object is accepted: beginObject throws on an array or a scalar, even though nothing
     * inside is kept.
     */
    override fun fromJson(reader: JsonReader): Details {
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                else -> Unit
            }
        }
        reader.endObject()
        return Details()
    }

    override fun toJson(writer: JsonWriter, value: Details?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.endObject()
    }
}
