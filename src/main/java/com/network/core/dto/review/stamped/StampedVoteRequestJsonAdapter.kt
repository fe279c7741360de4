/*
 * Converts StampedVoteRequest to and from a JSON object through Moshi, using one String, one Long
 * and one Int delegate fetched at construction. fromJson maps keys by their position in options,
 * skips unknown ones and leaves absent ones null. toJson writes the same four keys in the same
 * order.
 */
package com.network.core.dto.review.stamped

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.collections.emptySet

public class StampedVoteRequestJsonAdapter(moshi: Moshi) : JsonAdapter<StampedVoteRequest>() {
    /**
     * The index order must match the when branches: "sId" is 2 and, like "apiKey", goes to
     * stringAdapter.
     */
    val options: JsonReader.Options = JsonReader.Options.of("apiKey", "reviewId", "sId",
            "vote")

    /**
     * Shared by apiKey and sId.
     */
    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "apiKey")

    val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "reviewId")

    val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "vote")

    public override fun fromJson(reader: JsonReader): StampedVoteRequest {
        reader.beginObject()
        var apiKey: String? = null
        var reviewId: Long? = null
        var sId: String? = null
        var vote: Int? = null
        while (reader.hasNext()) {
            // A repeated key keeps its last value.
            when (reader.selectName(options)) {
                0 -> apiKey = stringAdapter.fromJson(reader)
                1 -> reviewId = longAdapter.fromJson(reader)
                2 -> sId = stringAdapter.fromJson(reader)
                3 -> vote = integerAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key is dropped together with its value, so extra fields in the
                    // input do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StampedVoteRequest(
            apiKey = apiKey,
            reviewId = reviewId,
            sId = sId,
            vote = vote
        )
    }

    public override fun toJson(writer: JsonWriter, value: StampedVoteRequest?) {
        if (value == null) {
            // A null object is refused; wrap this adapter with nullSafe to write null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("apiKey")
        stringAdapter.toJson(writer, value.apiKey)
        writer.name("reviewId")
        longAdapter.toJson(writer, value.reviewId)
        writer.name("sId")
        stringAdapter.toJson(writer, value.sId)
        writer.name("vote")
        integerAdapter.toJson(writer, value.vote)
        writer.endObject()
    }

    /**
     * 40 is the exact length: 21 for the prefix, 18 for the class name and 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("StampedVoteRequest").append(')')
    }
}
