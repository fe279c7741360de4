/*
 * Converts Bottomline to and from a JSON object with three shared value adapters, one for each
 * property type: Double, Int and untyped. fromJson walks the object's keys, dispatches each match
 * to the adapter for its type and builds the result once the object closes. toJson writes all six
 * keys in the table's order.
 */
package com.network.core.dto.review.yotpo.review

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BottomlineJsonAdapter(moshi: Moshi) : JsonAdapter<Bottomline>() {
    /**
     * Indexes run from 0 for average_score to 5 for total_review, and fromJson's branches depend
     * on this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "average_score",
            "custom_fields_bottomline",
            "organic_average_score",
            "star_distribution",
            "total_organic_reviews",
            "total_review"
        )

    /**
     * The boxed Double type is used so that the adapter can yield and accept null.
     */
    private val doubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "average_score")

    /**
     * Both custom_fields_bottomline and star_distribution use this adapter, so their values come
     * back as plain maps, lists, strings, Doubles or Booleans instead of typed objects.
     */
    private val objectAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "custom_fields_bottomline")

    /**
     * This Int adapter is shared by all three integer fields. A value with a fraction, such as 4.5
     * for organic_average_score, does not fit an Int and makes reading fail, while the same number
     * under average_score reads fine.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "organic_average_score")

    override fun fromJson(reader: JsonReader): Bottomline {
        reader.beginObject()
        var averageScore: Double? = null
        var customFieldsBottomline: Any? = null
        var organicAverageScore: Int? = null
        var starDistribution: Any? = null
        var totalOrganicReviews: Int? = null
        var totalReview: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> averageScore = doubleAdapter.fromJson(reader)
                1 -> customFieldsBottomline = objectAdapter.fromJson(reader)
                2 -> organicAverageScore = integerAdapter.fromJson(reader)
                3 -> starDistribution = objectAdapter.fromJson(reader)
                4 -> totalOrganicReviews = integerAdapter.fromJson(reader)
                // An unmatched key falls through to -1 below, so extra keys in the response are
                // ignored without error.
                5 -> totalReview = integerAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Bottomline(
            averageScore,
            customFieldsBottomline,
            organicAverageScore,
            starDistribution,
            totalOrganicReviews,
            totalReview,
        )
    }

    override fun toJson(writer: JsonWriter, value_: Bottomline?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        // The untyped fields are written back with whatever structure they were read with.
        writer.beginObject()
        writer.name("average_score")
        doubleAdapter.toJson(writer, value_.averageScore)
        writer.name("custom_fields_bottomline")
        objectAdapter.toJson(writer, value_.customFieldsBottomline)
        writer.name("organic_average_score")
        integerAdapter.toJson(writer, value_.organicAverageScore)
        writer.name("star_distribution")
        objectAdapter.toJson(writer, value_.starDistribution)
        writer.name("total_organic_reviews")
        integerAdapter.toJson(writer, value_.totalOrganicReviews)
        writer.name("total_review")
        integerAdapter.toJson(writer, value_.totalReview)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Bottomline)"
}
