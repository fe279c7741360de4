/*
 * Reads and writes JudgeMePostReviewResponse as a JSON object with one message key, using the
 * string adapter Moshi supplies. fromJson keeps message and skips every other key, so a reply that
 * carries extra fields still parses.
 */
package com.network.core.dto.review.judgeme

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class JudgeMePostReviewResponseJsonAdapter(moshi: Moshi) : JsonAdapter<JudgeMePostReviewResponse>() {
    private val options: Options = Options.of("message")
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "message")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): JudgeMePostReviewResponse {
        reader.beginObject()
        var message: String? = null
        // If message is absent it stays null; for {"message":"a","message":"b"} the result holds
        // "b".
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> message = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return JudgeMePostReviewResponse(
            message = message
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: JudgeMePostReviewResponse?) {
        // Writing needs a non-null response, and the check runs before beginObject so nothing
        // partial is emitted.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("JudgeMePostReviewResponse").append(')')
    }
}
