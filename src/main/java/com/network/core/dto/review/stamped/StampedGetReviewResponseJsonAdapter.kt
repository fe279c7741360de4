/*
 * Converts the review-list response between JSON and StampedGetReviewResponse using Moshi.
 * fromJson matches each key against a fixed name table and routes its value to a delegate adapter
 * created once from the given Moshi. It collects the values in locals and builds the response
 * after the closing brace. The review array and the translations object are not parsed here; they
 * pass to the Data and Translations adapters that Moshi supplies. toJson writes every key back in
 * the table's order.
 */
package com.network.core.dto.review.stamped

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class StampedGetReviewResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StampedGetReviewResponse>() {
    /**
     * Index order drives the branches in fromJson: "data" returns 0, "translations" returns 12,
     * and a key not listed returns -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data",
            "elementId", "isPro", "lang", "page", "rating", "ratingAll", "shop", "template",
                  "total", "totalAll", "totalAllWithNPS", "translations")

    /**
     * The list adapter hands each array element to the adapter Moshi supplies for Data, so every
     * review in the array is parsed by that adapter in turn.
     */
    private val nullableListOfNullableDataAdapter: JsonAdapter<List<Data?>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Data::class.java),
            emptySet(), "data")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "elementId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "isPro")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "lang")

    /**
     * Both rating fields share this adapter, and a JSON integer such as 4 is accepted and stored
     * as 4.0.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "rating")

    /**
     * The nested translations object is read and written entirely by Moshi's adapter for
     * Translations.
     */
    private val nullableTranslationsAdapter: JsonAdapter<Translations?> = moshi.adapter(Translations::class.java,
            emptySet(), "translations")

    /**
     * Locals start null, so an absent key stays null in the result and a repeated key keeps its
     * last value.
     */
    override fun fromJson(reader: JsonReader): StampedGetReviewResponse {
        var data: List<Data?>? = null
        var elementId: Int? = null
        var isPro: Boolean? = null
        var lang: String? = null
        var page: Int? = null
        var rating: Double? = null
        var ratingAll: Double? = null
        var shop: String? = null
        var template: String? = null
        var total: Int? = null
        var totalAll: Int? = null
        var totalAllWithNPS: Int? = null
        var translations: Translations? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = nullableListOfNullableDataAdapter.fromJson(reader)
                1 -> elementId = nullableIntAdapter.fromJson(reader)
                2 -> isPro = nullableBooleanAdapter.fromJson(reader)
                3 -> lang = nullableStringAdapter.fromJson(reader)
                4 -> page = nullableIntAdapter.fromJson(reader)
                5 -> rating = nullableDoubleAdapter.fromJson(reader)
                6 -> ratingAll = nullableDoubleAdapter.fromJson(reader)
                7 -> shop = nullableStringAdapter.fromJson(reader)
                8 -> template = nullableStringAdapter.fromJson(reader)
                9 -> total = nullableIntAdapter.fromJson(reader)
                10 -> totalAll = nullableIntAdapter.fromJson(reader)
                11 -> totalAllWithNPS = nullableIntAdapter.fromJson(reader)
                12 -> translations = nullableTranslationsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unconsumed, so both the name and its
                    // whole value must be skipped before reading the next key.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace; this fails if the reader is not at the end of the object.
        reader.endObject()
        return StampedGetReviewResponse(
                data = data,
                elementId = elementId,
                isPro = isPro,
                lang = lang,
                page = page,
                rating = rating,
                ratingAll = ratingAll,
                shop = shop,
                template = template,
                total = total,
                totalAll = totalAll,
                totalAllWithNPS = totalAllWithNPS,
                translations = translations
        )
    }

    /**
     * A null response throws instead of writing JSON null; use the nullSafe wrapper named in the
     * message when null output is wanted.
     */
    override fun toJson(writer: JsonWriter, value: StampedGetReviewResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys come out in the fixed order of the options table, whatever order they had in any
        // JSON this object was read from.
        writer.beginObject()
        writer.name("data")
        nullableListOfNullableDataAdapter.toJson(writer, value.data)
        writer.name("elementId")
        nullableIntAdapter.toJson(writer, value.elementId)
        writer.name("isPro")
        nullableBooleanAdapter.toJson(writer, value.isPro)
        writer.name("lang")
        nullableStringAdapter.toJson(writer, value.lang)
        writer.name("page")
        nullableIntAdapter.toJson(writer, value.page)
        writer.name("rating")
        nullableDoubleAdapter.toJson(writer, value.rating)
        writer.name("ratingAll")
        nullableDoubleAdapter.toJson(writer, value.ratingAll)
        writer.name("shop")
        nullableStringAdapter.toJson(writer, value.shop)
        writer.name("template")
        nullableStringAdapter.toJson(writer, value.template)
        writer.name("total")
        nullableIntAdapter.toJson(writer, value.total)
        writer.name("totalAll")
        nullableIntAdapter.toJson(writer, value.totalAll)
        writer.name("totalAllWithNPS")
        nullableIntAdapter.toJson(writer, value.totalAllWithNPS)
        writer.name("translations")
        nullableTranslationsAdapter.toJson(writer, value.translations)
        writer.endObject()
    }

    /**
     * Capacity 46 is the exact label length: 21 prefix characters, 24 for the class name and 1
     * closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("StampedGetReviewResponse").append(')') }
}
