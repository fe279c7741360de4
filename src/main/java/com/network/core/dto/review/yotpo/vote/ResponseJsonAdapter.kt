/*
 * Turns a JSON object into a Response and back, using Moshi's streaming reader and writer. Reading
 * looks only for the "vote" key and hands its value to the adapter Moshi supplies for Vote. Any
 * other key is skipped together with its value, so extra fields in a payload are ignored rather
 * than rejected.
 */
package com.network.core.dto.review.yotpo.vote

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class ResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Response>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "vote"
    )

    private val nullableVoteAdapter: JsonAdapter<Vote?> = moshi.adapter(
        Vote::class.java, emptySet(), "vote"
    )

    override fun toString(): String = "GeneratedJsonAdapter(Response)"

    override fun fromJson(reader: JsonReader): Response {
        var vote: Vote? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If "vote" appears twice the later value wins; if it never appears, vote stays
                // null.
                0 -> vote = nullableVoteAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Response(
            vote = vote
        )
    }

    override fun toJson(writer: JsonWriter, value_: Response?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("vote")
        // With Moshi's default of not writing nulls, a null vote leaves the key out of the output.
        nullableVoteAdapter.toJson(writer, value_.vote)
        writer.endObject()
    }
}
