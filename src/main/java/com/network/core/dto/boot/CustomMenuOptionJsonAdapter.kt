/*
 * Reads and writes CustomMenuOption as a JSON object with url and name keys, both through one
 * shared nullable string adapter.
 */
package com.network.core.dto.boot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CustomMenuOptionJsonAdapter(moshi: Moshi) : JsonAdapter<CustomMenuOption>() {

    /**
     * Positions here are what selectName returns, so 0 means url and 1 means name; reordering
     * these names must also change the when branches.
     */
    val options: JsonReader.Options = JsonReader.Options.of("url", "name")
    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "url")

    override fun fromJson(reader: JsonReader): CustomMenuOption {
        reader.beginObject()
        var url: String? = null
        var name: String? = null
        while (reader.hasNext()) {
            // A key absent from the input leaves its variable null, and any unknown key gives -1
            // so both its name and value are skipped.
            when (reader.selectName(options)) {
                0 -> url = stringAdapter.fromJson(reader)
                1 -> name = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CustomMenuOption(url, name)
    }

    override fun toJson(writer: JsonWriter, value: CustomMenuOption?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    /**
     * The capacity 38 is exactly the text length: 20 + 1 + 16 + 1.
     */
    override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(CustomMenuOption)") }
}
