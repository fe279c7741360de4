/*
 * Reads and writes a Review as a JSON object through Moshi, mapping fifteen snake_case keys onto
 * the constructor arguments. Fields of the same type share one sub-adapter, so six adapters cover
 * all fifteen fields. The string passed at each lookup names only the first field that uses it.
 * fromJson accepts keys in any order, missing keys and unknown keys, and toJson writes every key
 * in a fixed order.
 */
package com.network.core.dto.review.yotpo.review

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ReviewJsonAdapter(moshi: Moshi) : JsonAdapter<Review>() {

    /**
     * selectName returns each name's position here, such as 0 for content, 11 for user and 14 for
     * votes_up. The when in fromJson must use the same numbers, and a key not in this list yields
     * -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "created_at",
        "custom_fields", "deleted", "id", "is_incentivized", "product_id", "score", "sentiment",
        "source_review_id", "title", "user", "verified_buyer", "votes_down", "votes_up")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "content")

    /**
     * Serves both custom_fields and source_review_id. Moshi's generic adapter yields Maps, Lists,
     * Strings, Booleans or Doubles, so a numeric id of 42 comes back as 42.0.
     */
    private val anyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
        "custom_fields")

    /**
     * Shared by deleted, is_incentivized and verified_buyer.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "deleted")

    /**
     * Shared by id, product_id, score, votes_down and votes_up. A JSON number that is not a whole
     * Int, such as 1.5, makes the reader throw.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(),
        "sentiment")

    private val userAdapter: JsonAdapter<User?> = moshi.adapter(User::class.java, emptySet(), "user")

    override fun fromJson(reader: JsonReader): Review {
        reader.beginObject()
        var content: String? = null
        var createdAt: String? = null
        var customFields: Any? = null
        var deleted: Boolean? = null
        var id: Int? = null
        var isIncentivized: Boolean? = null
        var productId: Int? = null
        var score: Int? = null
        var sentiment: Double? = null
        var sourceReviewId: Any? = null
        var title: String? = null
        var user: User? = null
        var verifiedBuyer: Boolean? = null
        var votesDown: Int? = null
        var votesUp: Int? = null

        // Each local starts as null, so a key absent from the JSON gives a null field, and a key
        // given twice keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> content = stringAdapter.fromJson(reader)
                1 -> createdAt = stringAdapter.fromJson(reader)
                2 -> customFields = anyAdapter.fromJson(reader)
                3 -> deleted = booleanAdapter.fromJson(reader)
                4 -> id = integerAdapter.fromJson(reader)
                5 -> isIncentivized = booleanAdapter.fromJson(reader)
                6 -> productId = integerAdapter.fromJson(reader)
                7 -> score = integerAdapter.fromJson(reader)
                8 -> sentiment = doubleAdapter.fromJson(reader)
                9 -> sourceReviewId = anyAdapter.fromJson(reader)
                10 -> title = stringAdapter.fromJson(reader)
                11 -> user = userAdapter.fromJson(reader)
                12 -> verifiedBuyer = booleanAdapter.fromJson(reader)
                13 -> votesDown = integerAdapter.fromJson(reader)
                14 -> votesUp = integerAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are positional and several share a type, so swapping votesDown and votesUp
        // here would still compile but would swap the two counts.
        return Review(content, createdAt, customFields, deleted, id, isIncentivized, productId,
            score, sentiment, sourceReviewId, title, user, verifiedBuyer, votesDown, votesUp)
    }

    /**
     * A null Review throws instead of being written as null. Keys come out in the same order as
     * the options list, and null fields follow the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: Review?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("created_at")
        stringAdapter.toJson(writer, value_.created_at)
        writer.name("custom_fields")
        anyAdapter.toJson(writer, value_.custom_fields)
        writer.name("deleted")
        booleanAdapter.toJson(writer, value_.deleted)
        writer.name("id")
        integerAdapter.toJson(writer, value_.id)
        writer.name("is_incentivized")
        booleanAdapter.toJson(writer, value_.is_incentivized)
        writer.name("product_id")
        integerAdapter.toJson(writer, value_.product_id)
        writer.name("score")
        integerAdapter.toJson(writer, value_.score)
        writer.name("sentiment")
        doubleAdapter.toJson(writer, value_.sentiment)
        writer.name("source_review_id")
        anyAdapter.toJson(writer, value_.source_review_id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("user")
        userAdapter.toJson(writer, value_.user)
        writer.name("verified_buyer")
        booleanAdapter.toJson(writer, value_.verified_buyer)
        writer.name("votes_down")
        integerAdapter.toJson(writer, value_.votes_down)
        writer.name("votes_up")
        integerAdapter.toJson(writer, value_.votes_up)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Review)"
    }
}
