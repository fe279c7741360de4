/*
 * Converts StampedPostReviewResponse to and from a JSON object through Moshi. Each value type gets
 * one delegate adapter, fetched from the Moshi instance at construction and shared by every field
 * of that type. fromJson matches each key against options by position, stores the value, skips
 * unknown keys and builds the object after the closing brace. toJson writes all sixteen keys in a
 * fixed order with the same delegates.
 */
package com.network.core.dto.review.stamped

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlin.collections.emptySet

public class StampedPostReviewResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<StampedPostReviewResponse>() {
    /**
     * Each name's position here is the number selectName returns, and the when branches in
     * fromJson depend on that order. For example, "reviewRating" sits at index 9 and so is read by
     * integerAdapter. Adding or reordering a name means renumbering those branches.
     */
    val options: JsonReader.Options = JsonReader.Options.of("author", "dateCreated",
            "featured", "id", "productId", "productImageUrl", "productUrl", "reviewMessage",
            "reviewOptionsList", "reviewRating", "reviewTitle", "reviewType", "reviewVerifiedType",
            "reviewVotesDown", "reviewVotesUp", "source")

    /**
     * This one String adapter serves author, dateCreated, productImageUrl, productUrl,
     * reviewMessage and reviewTitle, though only the first is named here.
     */
    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "author")

    /**
     * Uses the boxed Boolean type to match the nullable featured property.
     */
    val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "featured")

    val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "id")

    /**
     * The elements have no declared type, so Moshi's Object adapter reads them: numbers come back
     * as Double, objects as Map and arrays as List.
     */
    val listAdapter: JsonAdapter<List<Any?>?> = moshi.adapter(Types.newParameterizedType(List::
                class.java, Any::class.java), emptySet(), "reviewOptionsList")

    /**
     * Shared by reviewRating, reviewType, reviewVerifiedType, reviewVotesDown, reviewVotesUp and
     * source.
     */
    val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "reviewRating")

    public override fun fromJson(reader: JsonReader): StampedPostReviewResponse {
        reader.beginObject()
        // Every field starts as null, so a key absent from the input leaves that property null in
        // the result.
        var author: String? = null
        var dateCreated: String? = null
        var featured: Boolean? = null
        var id: Long? = null
        var productId: Long? = null
        var productImageUrl: String? = null
        var productUrl: String? = null
        var reviewMessage: String? = null
        var reviewOptionsList: List<Any?>? = null
        var reviewRating: Int? = null
        var reviewTitle: String? = null
        var reviewType: Int? = null
        var reviewVerifiedType: Int? = null
        var reviewVotesDown: Int? = null
        var reviewVotesUp: Int? = null
        var source: Int? = null
        while (reader.hasNext()) {
            // A key that appears twice keeps its later value.
            when (reader.selectName(options)) {
                0 -> author = stringAdapter.fromJson(reader)
                1 -> dateCreated = stringAdapter.fromJson(reader)
                2 -> featured = booleanAdapter.fromJson(reader)
                3 -> id = longAdapter.fromJson(reader)
                4 -> productId = longAdapter.fromJson(reader)
                5 -> productImageUrl = stringAdapter.fromJson(reader)
                6 -> productUrl = stringAdapter.fromJson(reader)
                7 -> reviewMessage = stringAdapter.fromJson(reader)
                8 -> reviewOptionsList = listAdapter.fromJson(reader)
                9 -> reviewRating = integerAdapter.fromJson(reader)
                10 -> reviewTitle = stringAdapter.fromJson(reader)
                11 -> reviewType = integerAdapter.fromJson(reader)
                12 -> reviewVerifiedType = integerAdapter.fromJson(reader)
                13 -> reviewVotesDown = integerAdapter.fromJson(reader)
                14 -> reviewVotesUp = integerAdapter.fromJson(reader)
                15 -> source = integerAdapter.fromJson(reader)
                -1 -> {
                    // For an unknown key selectName returns -1 without consuming the name, so the
                    // name and its whole value, nested or not, are skipped here.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the reader is left positioned after this object.
        reader.endObject()
        return StampedPostReviewResponse(
            author = author,
            dateCreated = dateCreated,
            featured = featured,
            id = id,
            productId = productId,
            productImageUrl = productImageUrl,
            productUrl = productUrl,
            reviewMessage = reviewMessage,
            reviewOptionsList = reviewOptionsList,
            reviewRating = reviewRating,
            reviewTitle = reviewTitle,
            reviewType = reviewType,
            reviewVerifiedType = reviewVerifiedType,
            reviewVotesDown = reviewVotesDown,
            reviewVotesUp = reviewVotesUp,
            source = source
        )
    }

    public override fun toJson(writer: JsonWriter, value: StampedPostReviewResponse?) {
        if (value == null) {
            // A null object is refused; callers that need null written should use the nullSafe
            // wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written even when its value is null; whether such pairs appear in the
        // output depends on the writer's serializeNulls setting.
        writer.name("author")
        stringAdapter.toJson(writer, value.author)
        writer.name("dateCreated")
        stringAdapter.toJson(writer, value.dateCreated)
        writer.name("featured")
        booleanAdapter.toJson(writer, value.featured)
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("productId")
        longAdapter.toJson(writer, value.productId)
        writer.name("productImageUrl")
        stringAdapter.toJson(writer, value.productImageUrl)
        writer.name("productUrl")
        stringAdapter.toJson(writer, value.productUrl)
        writer.name("reviewMessage")
        stringAdapter.toJson(writer, value.reviewMessage)
        writer.name("reviewOptionsList")
        listAdapter.toJson(writer, value.reviewOptionsList)
        writer.name("reviewRating")
        integerAdapter.toJson(writer, value.reviewRating)
        writer.name("reviewTitle")
        stringAdapter.toJson(writer, value.reviewTitle)
        writer.name("reviewType")
        integerAdapter.toJson(writer, value.reviewType)
        writer.name("reviewVerifiedType")
        integerAdapter.toJson(writer, value.reviewVerifiedType)
        writer.name("reviewVotesDown")
        integerAdapter.toJson(writer, value.reviewVotesDown)
        writer.name("reviewVotesUp")
        integerAdapter.toJson(writer, value.reviewVotesUp)
        writer.name("source")
        integerAdapter.toJson(writer, value.source)
        writer.endObject()
    }

    /**
     * The capacity of 47 is the exact length: 21 for "GeneratedJsonAdapter(", 25 for the class
     * name and 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("StampedPostReviewResponse").append(')')
    }
}
