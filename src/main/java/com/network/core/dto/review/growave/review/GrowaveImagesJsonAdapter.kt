/*
 * Converts GrowaveImages to and from a JSON object with the keys "default" and "thumb", reading
 * both through one nullable String adapter. fromJson fills local variables while it walks the
 * object and builds the data class after the object closes. toJson writes both keys in a fixed
 * order.
 */
package com.network.core.dto.review.growave.review

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GrowaveImagesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GrowaveImages>() {

    /**
     * The position of each key is the index selectName returns, so 0 is "default" and 1 is "thumb"
     * in the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "default",
        "thumb"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "default"
    )

    override fun fromJson(reader: JsonReader): GrowaveImages {
        var defaultImage: String? = null
        var thumbImage: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Absent keys and explicit nulls leave the local null, and a repeated key overwrites
            // the earlier value.
            when (reader.selectName(options)) {
                0 -> defaultImage = nullableStringAdapter.fromJson(reader)
                1 -> thumbImage = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // selectName gives -1 for names not in options, so both the name and its value
                    // are skipped to keep the reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GrowaveImages(
            default = defaultImage,
            thumb = thumbImage
        )
    }

    override fun toJson(writer: JsonWriter, value: GrowaveImages?) {
        // Only non-null values can be written; a nullable GrowaveImages needs the nullSafe wrapper
        // the message names.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("default")
        nullableStringAdapter.toJson(writer, value.default)
        writer.name("thumb")
        nullableStringAdapter.toJson(writer, value.thumb)
        writer.endObject()
    }

    /**
     * Capacity 35 is exactly the built length: 21 characters of prefix, 13 for the class name and
     * 1 closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("GrowaveImages").append(')')
    }
}
