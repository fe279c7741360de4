/*
 * Converts the six-field DataXX review record to and from JSON for Moshi, using a single string
 * delegate for every field. fromJson starts each local at null, fills it when its key appears,
 * ignores keys not in the table and builds DataXX at the end. toJson writes all six keys in table
 * order, whether or not their values are null.
 */
package com.network.core.dto.review.growave.review

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class DataXXJsonAdapter(moshi: Moshi) : JsonAdapter<DataXX>() {
    /**
     * Order matters: body maps to case 0 and user_id to case 5 in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "body",
        "creation_date",
        "rate",
        "review_id",
        "title",
        "user_id",
    )

    /**
     * Created once per adapter and reused for all six fields.
     */
    val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "body",
    )

    public override fun fromJson(reader: JsonReader): DataXX {
        reader.beginObject()
        var body: String? = null
        var creationDate: String? = null
        var rate: String? = null
        var reviewId: String? = null
        var title: String? = null
        var userId: String? = null
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> body = stringAdapter.fromJson(reader)
                1 -> creationDate = stringAdapter.fromJson(reader)
                2 -> rate = stringAdapter.fromJson(reader)
                3 -> reviewId = stringAdapter.fromJson(reader)
                4 -> title = stringAdapter.fromJson(reader)
                5 -> userId = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return DataXX(
            body = body,
            creation_date = creationDate,
            rate = rate,
            review_id = reviewId,
            title = title,
            user_id = userId,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: DataXX?) {
        // Refuses a null top-level value; callers that may pass null wrap the adapter in nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("body")
        stringAdapter.toJson(writer, value_.body)
        writer.name("creation_date")
        stringAdapter.toJson(writer, value_.creation_date)
        writer.name("rate")
        stringAdapter.toJson(writer, value_.rate)
        writer.name("review_id")
        stringAdapter.toJson(writer, value_.review_id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("user_id")
        stringAdapter.toJson(writer, value_.user_id)
        writer.endObject()
    }

    /**
     * 28 is the exact length of the result, 21 + 6 + 1.
     */
    public override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("DataXX").append(')')
    }
}
