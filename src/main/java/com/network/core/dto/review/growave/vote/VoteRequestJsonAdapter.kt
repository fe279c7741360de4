/*
 * Reads and writes VoteRequest as a JSON object whose single key review_id fills reviewId.
 * fromJson loops over every key, keeping review_id and skipping the rest, and toJson names that
 * key and hands the value to the string adapter.
 */
package com.network.core.dto.review.growave.vote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class VoteRequestJsonAdapter(moshi: Moshi) : JsonAdapter<VoteRequest>() {
    private val options: Options = Options.of("review_id")
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "review_id")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): VoteRequest {
        reader.beginObject()
        var reviewId: String? = null
        // With no review_id key, reviewId stays null; if the key appears twice, the second value
        // wins.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> reviewId = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VoteRequest(reviewId = reviewId)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: VoteRequest?) {
        // Only a non-null request can be written; a null one throws before any output, so the
        // writer is left untouched.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("review_id")
        stringAdapter.toJson(writer, value_.reviewId)
        writer.endObject()
    }

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("VoteRequest").append(')')
    }
}
