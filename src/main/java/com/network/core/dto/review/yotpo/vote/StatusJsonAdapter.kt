/*
 * Reads a JSON object into a Status and writes one back, matching the keys "code" and "message"
 * against a prebuilt options table. Each value is handed to a Moshi adapter for a nullable type. A
 * key that is absent leaves its field null, and keys the table does not list are skipped with
 * their values. Writing emits both keys in a fixed order.
 */
package com.network.core.dto.review.yotpo.vote

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class StatusJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Status>() {

    /**
     * The position of each name here is the index that selectName returns, so 0 is "code" and 1 is
     * "message"; reordering this list means renumbering the when branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "code",
        "message"
    )

    /**
     * The boxed Integer type is requested so that a JSON null reads back as null rather than
     * raising an error.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "code"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "message"
    )

    override fun toString(): String = "GeneratedJsonAdapter(Status)"

    override fun fromJson(reader: JsonReader): Status {
        var code: Int? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> code = nullableIntAdapter.fromJson(reader)
                1 -> message = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Status(
            code = code,
            message = message
        )
    }

    override fun toJson(writer: JsonWriter, value_: Status?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        nullableIntAdapter.toJson(writer, value_.code)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
