/*
 * Converts between a JSON object and a Vote, reading only the "id" key and skipping every other
 * key along with its value. The id goes through a Moshi adapter for a nullable Integer, so both a
 * missing key and a JSON null give a null id.
 */
package com.network.core.dto.review.yotpo.vote

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class VoteJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Vote>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "id"
    )

    /**
     * The boxed Integer type keeps JSON null legal here instead of failing the read.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "id"
    )

    override fun toString(): String = "GeneratedJsonAdapter(Vote)"

    override fun fromJson(reader: JsonReader): Vote {
        var id: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated "id" key overwrites the value read earlier.
                0 -> id = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Vote(
            id = id
        )
    }

    override fun toJson(writer: JsonWriter, value_: Vote?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.endObject()
    }
}
