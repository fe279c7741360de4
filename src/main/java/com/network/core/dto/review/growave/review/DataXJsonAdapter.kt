/*
 * Converts a DataX summary to and from JSON for Moshi with one shared string delegate, since all
 * three fields are strings. fromJson collects the three keys in any order and skips any other key
 * with its value. It returns DataX with absent keys left null. toJson writes the keys in table
 * order.
 */
package com.network.core.dto.review.growave.review

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class DataXJsonAdapter(moshi: Moshi) : JsonAdapter<DataX>() {
    /**
     * Positions 0, 1 and 2 here are the case numbers fromJson switches on.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "average_rate",
        "product_id",
        "reviews_count",
    )

    val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "average_rate",
    )

    public override fun fromJson(reader: JsonReader): DataX {
        reader.beginObject()
        var averageRate: String? = null
        var productId: String? = null
        var reviewsCount: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Skipping the value as well as the name keeps the reader on the next key.
                    reader.skipValue()
                }

                0 -> averageRate = stringAdapter.fromJson(reader)
                1 -> productId = stringAdapter.fromJson(reader)
                2 -> reviewsCount = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return DataX(
            average_rate = averageRate,
            product_id = productId,
            reviews_count = reviewsCount,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: DataX?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("average_rate")
        stringAdapter.toJson(writer, value_.average_rate)
        writer.name("product_id")
        stringAdapter.toJson(writer, value_.product_id)
        writer.name("reviews_count")
        stringAdapter.toJson(writer, value_.reviews_count)
        writer.endObject()
    }

    /**
     * 27 characters: the 21-character prefix, 5 for DataX and the closing parenthesis.
     */
    public override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("DataX").append(')')
    }
}
