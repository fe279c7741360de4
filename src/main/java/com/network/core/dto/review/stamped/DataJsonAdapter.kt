/*
 * Converts one review object between JSON and the Data type using Moshi. Reading walks the
 * object's keys once and matches each against a fixed name table. It hands each value to a
 * per-type delegate adapter held in a field, then builds Data from the collected locals at the
 * end. Writing emits all the same keys, in the same fixed order, from the Data's properties. The
 * delegate adapters are created once in the constructor from the given Moshi, and each one is
 * shared by every field of its type.
 */
package com.network.core.dto.review.stamped

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Data>() {
    /**
     * selectName returns the position of the matched key in this list, so this order must agree
     * with the numbered branches in fromJson. For example, "id" is sixth, returns 5 and assigns
     * id. A key not in the list returns -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("author", "avatar",
            "countryIso", "dateCreated", "featured", "id", "location", "productId", "productImageLargeUrl",
            "productImageThumbnailUrl", "productImageUrl", "productUrl", "reviewDate", "reviewMessage",
            "reviewOptionsList", "reviewRating", "reviewReply", "reviewTitle", "reviewType", "reviewUserPhotos",
            "reviewVerifiedType", "reviewVotesDown", "reviewVotesUp", "shopProductId", "source", "widgetType")

    /**
     * One String adapter serves every text field, not only author; the trailing name only labels
     * the lookup in Moshi's error messages if it fails.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "author")

    /**
     * Asking for the boxed Boolean type rather than the primitive gives an adapter that returns
     * null for a JSON null, matching the nullable property.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "featured")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "id")

    /**
     * productId is the only field read as a Long; id and shopProductId go through the Int adapter
     * instead.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "productId")

    /**
     * Elements are typed Any, so Moshi's object adapter decides their form: JSON numbers come back
     * as Double, objects as maps and arrays as lists.
     */
    private val nullableListOfAnyAdapter: JsonAdapter<List<Any>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Any::class.java),
            emptySet(), "reviewOptionsList")

    /**
     * Every local starts null, so a key missing from the JSON leaves its property null in the
     * result. If a key appears twice, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): Data {
        var author: String? = null
        var avatar: String? = null
        var countryIso: String? = null
        var dateCreated: String? = null
        var featured: Boolean? = null
        var id: Int? = null
        var location: String? = null
        var productId: Long? = null
        var productImageLargeUrl: String? = null
        var productImageThumbnailUrl: String? = null
        var productImageUrl: String? = null
        var productUrl: String? = null
        var reviewDate: String? = null
        var reviewMessage: String? = null
        var reviewOptionsList: List<Any>? = null
        var reviewRating: Int? = null
        var reviewReply: String? = null
        var reviewTitle: String? = null
        var reviewType: Int? = null
        var reviewUserPhotos: String? = null
        var reviewVerifiedType: Int? = null
        var reviewVotesDown: Int? = null
        var reviewVotesUp: Int? = null
        var shopProductId: Int? = null
        var source: Int? = null
        var widgetType: String? = null
        // The reader must be positioned at a JSON object; beginObject fails on any other token.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> author = nullableStringAdapter.fromJson(reader)
                1 -> avatar = nullableStringAdapter.fromJson(reader)
                2 -> countryIso = nullableStringAdapter.fromJson(reader)
                3 -> dateCreated = nullableStringAdapter.fromJson(reader)
                4 -> featured = nullableBooleanAdapter.fromJson(reader)
                5 -> id = nullableIntAdapter.fromJson(reader)
                6 -> location = nullableStringAdapter.fromJson(reader)
                7 -> productId = nullableLongAdapter.fromJson(reader)
                8 -> productImageLargeUrl = nullableStringAdapter.fromJson(reader)
                9 -> productImageThumbnailUrl = nullableStringAdapter.fromJson(reader)
                10 -> productImageUrl = nullableStringAdapter.fromJson(reader)
                11 -> productUrl = nullableStringAdapter.fromJson(reader)
                12 -> reviewDate = nullableStringAdapter.fromJson(reader)
                13 -> reviewMessage = nullableStringAdapter.fromJson(reader)
                14 -> reviewOptionsList = nullableListOfAnyAdapter.fromJson(reader)
                15 -> reviewRating = nullableIntAdapter.fromJson(reader)
                16 -> reviewReply = nullableStringAdapter.fromJson(reader)
                17 -> reviewTitle = nullableStringAdapter.fromJson(reader)
                18 -> reviewType = nullableIntAdapter.fromJson(reader)
                19 -> reviewUserPhotos = nullableStringAdapter.fromJson(reader)
                20 -> reviewVerifiedType = nullableIntAdapter.fromJson(reader)
                21 -> reviewVotesDown = nullableIntAdapter.fromJson(reader)
                22 -> reviewVotesUp = nullableIntAdapter.fromJson(reader)
                23 -> shopProductId = nullableIntAdapter.fromJson(reader)
                24 -> source = nullableIntAdapter.fromJson(reader)
                25 -> widgetType = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skips are needed because selectName leaves an unmatched name
                    // unconsumed. skipName removes it, and skipValue then discards its value,
                    // however deeply nested, so the loop resumes on the next key.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, leaving the reader just past this object so an enclosing
        // reader, such as a list adapter, can continue with the next element.
        reader.endObject()
        // Every property is passed by name, so the constructor's parameter order does not matter
        // here.
        return Data(
                author = author,
                avatar = avatar,
                countryIso = countryIso,
                dateCreated = dateCreated,
                featured = featured,
                id = id,
                location = location,
                productId = productId,
                productImageLargeUrl = productImageLargeUrl,
                productImageThumbnailUrl = productImageThumbnailUrl,
                productImageUrl = productImageUrl,
                productUrl = productUrl,
                reviewDate = reviewDate,
                reviewMessage = reviewMessage,
                reviewOptionsList = reviewOptionsList,
                reviewRating = reviewRating,
                reviewReply = reviewReply,
                reviewTitle = reviewTitle,
                reviewType = reviewType,
                reviewUserPhotos = reviewUserPhotos,
                reviewVerifiedType = reviewVerifiedType,
                reviewVotesDown = reviewVotesDown,
                reviewVotesUp = reviewVotesUp,
                shopProductId = shopProductId,
                source = source,
                widgetType = widgetType
        )
    }

    /**
     * A null Data throws instead of writing JSON null; callers that need null output must use the
     * nullSafe wrapper named in the message.
     */
    override fun toJson(writer: JsonWriter, value: Data?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each name is written even when its value is null. With the writer's serializeNulls off,
        // Moshi's JsonWriter drops that name along with the null; with it on, the output gets the
        // name with a null value.
        writer.name("author")
        nullableStringAdapter.toJson(writer, value.author)
        writer.name("avatar")
        nullableStringAdapter.toJson(writer, value.avatar)
        writer.name("countryIso")
        nullableStringAdapter.toJson(writer, value.countryIso)
        writer.name("dateCreated")
        nullableStringAdapter.toJson(writer, value.dateCreated)
        writer.name("featured")
        nullableBooleanAdapter.toJson(writer, value.featured)
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("location")
        nullableStringAdapter.toJson(writer, value.location)
        writer.name("productId")
        nullableLongAdapter.toJson(writer, value.productId)
        writer.name("productImageLargeUrl")
        nullableStringAdapter.toJson(writer, value.productImageLargeUrl)
        writer.name("productImageThumbnailUrl")
        nullableStringAdapter.toJson(writer, value.productImageThumbnailUrl)
        writer.name("productImageUrl")
        nullableStringAdapter.toJson(writer, value.productImageUrl)
        writer.name("productUrl")
        nullableStringAdapter.toJson(writer, value.productUrl)
        writer.name("reviewDate")
        nullableStringAdapter.toJson(writer, value.reviewDate)
        writer.name("reviewMessage")
        nullableStringAdapter.toJson(writer, value.reviewMessage)
        writer.name("reviewOptionsList")
        nullableListOfAnyAdapter.toJson(writer, value.reviewOptionsList)
        writer.name("reviewRating")
        nullableIntAdapter.toJson(writer, value.reviewRating)
        writer.name("reviewReply")
        nullableStringAdapter.toJson(writer, value.reviewReply)
        writer.name("reviewTitle")
        nullableStringAdapter.toJson(writer, value.reviewTitle)
        writer.name("reviewType")
        nullableIntAdapter.toJson(writer, value.reviewType)
        writer.name("reviewUserPhotos")
        nullableStringAdapter.toJson(writer, value.reviewUserPhotos)
        writer.name("reviewVerifiedType")
        nullableIntAdapter.toJson(writer, value.reviewVerifiedType)
        writer.name("reviewVotesDown")
        nullableIntAdapter.toJson(writer, value.reviewVotesDown)
        writer.name("reviewVotesUp")
        nullableIntAdapter.toJson(writer, value.reviewVotesUp)
        writer.name("shopProductId")
        nullableIntAdapter.toJson(writer, value.shopProductId)
        writer.name("source")
        nullableIntAdapter.toJson(writer, value.source)
        writer.name("widgetType")
        nullableStringAdapter.toJson(writer, value.widgetType)
        writer.endObject()
    }

    /**
     * The builder capacity 26 equals the exact length of the finished label: 21 prefix characters,
     * 4 for the class name and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Data").append(')') }
}
