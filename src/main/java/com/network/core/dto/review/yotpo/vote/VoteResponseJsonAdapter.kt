/*
 * Reads and writes the outer vote reply. The "response" value is passed to Moshi's adapter for
 * Response, which in turn reads the nested Vote, and the "status" value is passed to the adapter
 * for Status. Both fields may be null, and unlisted keys are skipped, so a reply that carries only
 * one of the two blocks still parses. Writing emits "response" and then "status".
 */
package com.network.core.dto.review.yotpo.vote

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class VoteResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VoteResponse>() {

    /**
     * The indices returned by selectName follow this order: 0 is "response" and 1 is "status",
     * matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "response",
        "status"
    )

    private val nullableResponseAdapter: JsonAdapter<Response?> = moshi.adapter(
        Response::class.java, emptySet(), "response"
    )

    private val nullableStatusAdapter: JsonAdapter<Status?> = moshi.adapter(
        Status::class.java, emptySet(), "status"
    )

    override fun toString(): String = "GeneratedJsonAdapter(VoteResponse)"

    override fun fromJson(reader: JsonReader): VoteResponse {
        var response: Response? = null
        var status: Status? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Nested objects are read by the delegate adapter from the reader's current
                // position, so the whole subobject is consumed before the loop moves on.
                0 -> response = nullableResponseAdapter.fromJson(reader)
                1 -> status = nullableStatusAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VoteResponse(
            response = response,
            status = status
        )
    }

    override fun toJson(writer: JsonWriter, value_: VoteResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        nullableResponseAdapter.toJson(writer, value_.response)
        writer.name("status")
        nullableStatusAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
