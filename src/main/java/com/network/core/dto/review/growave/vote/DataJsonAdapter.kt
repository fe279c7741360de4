/*
 * Maps the vote payload between JSON with snake_case keys and Data. fromJson reads each key once,
 * hands the known keys to the string or boxed integer adapter from Moshi, and builds Data at the
 * end; toJson names all four keys in a fixed order. The options table and the when branches share
 * key indexes, so they must change together.
 */
package com.network.core.dto.review.growave.vote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class DataJsonAdapter(moshi: Moshi) : JsonAdapter<Data>() {
    /**
     * selectName returns a key's index in this table, so "user_id" gives 2 and its value goes to
     * userId.
     */
    private val options: Options = Options.of("product_id", "review_id", "user_id", "vote")
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "product_id")
    private val integerAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "vote")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Data {
        reader.beginObject()
        var vote: Int? = null
        var productId: String? = null
        var reviewId: String? = null
        var userId: String? = null
        // A key absent from the input leaves its property null, and a repeated key keeps the last
        // value read, so {"vote":1,"vote":-1} yields vote -1.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> productId = stringAdapter.fromJson(reader)
                1 -> reviewId = stringAdapter.fromJson(reader)
                2 -> userId = stringAdapter.fromJson(reader)
                3 -> vote = integerAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are dropped by skipping both the name and its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Data(
            vote = vote,
            productId = productId,
            reviewId = reviewId,
            userId = userId
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Data?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("product_id")
        stringAdapter.toJson(writer, value_.productId)
        writer.name("review_id")
        stringAdapter.toJson(writer, value_.reviewId)
        writer.name("user_id")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("vote")
        integerAdapter.toJson(writer, value_.vote)
        writer.endObject()
    }

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("Data").append(')')
    }
}
