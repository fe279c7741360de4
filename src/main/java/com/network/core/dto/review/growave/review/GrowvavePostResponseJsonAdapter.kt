/*
 * Converts GrowvavePostResponse to and from a JSON object with the keys "data", "message" and
 * "status". The data value is delegated to Moshi's adapter for DataXX, and message and status
 * share one nullable String adapter. fromJson tolerates missing keys and skips unknown ones.
 * toJson writes all three keys in order.
 */
package com.network.core.dto.review.growave.review

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GrowvavePostResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GrowvavePostResponse>() {

    /**
     * These positions are the indices matched in fromJson: 0 data, 1 message, 2 status.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data",
        "message",
        "status")

    private val nullableDataXXAdapter: JsonAdapter<DataXX?> = moshi.adapter(DataXX::class.java,
        emptySet(), "data")

    /**
     * This single adapter also reads status. A numeric JSON status such as 200 is read by the
     * reader's string conversion as "200".
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "message")

    override fun fromJson(reader: JsonReader): GrowvavePostResponse {
        var `data`: DataXX? = null
        var message: String? = null
        var status: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Every field is optional, so an empty object {} yields a response with all three
            // fields null.
            when (reader.selectName(options)) {
                0 -> data = nullableDataXXAdapter.fromJson(reader)
                1 -> message = nullableStringAdapter.fromJson(reader)
                2 -> status = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // An unmatched name gives -1, and skipping both name and value keeps the
                    // reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GrowvavePostResponse(
            data = data,
            message = message,
            status = status
        )
    }

    override fun toJson(writer: JsonWriter, value: GrowvavePostResponse?) {
        // A null response cannot be written directly; the nullSafe wrapper the message names is
        // required.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableDataXXAdapter.toJson(writer, value.data)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    /**
     * 42 is the exact built length: 21 for the prefix, 20 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("GrowvavePostResponse").append(')')
    }
}
