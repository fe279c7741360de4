/*
 * Converts a review Data object to and from JSON for Moshi. A name table and three delegate
 * adapters, for strings, the image list and the one integer, are created once and reused by every
 * call. fromJson reads the keys of one object in any order into locals that each start null, and
 * builds Data from them at the end. toJson writes all twelve keys in table order.
 */
package com.network.core.dto.review.growave.review

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class DataJsonAdapter(moshi: Moshi) : JsonAdapter<Data>() {
    /**
     * selectName returns a key's position in this table, 0 for author through 11 for vb, and the
     * when cases in fromJson rely on those numbers.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "author",
        "body",
        "creation_date",
        "images",
        "product_id",
        "rate",
        "review_id",
        "status",
        "title",
        "user_id",
        "user_id_product_id",
        "vb",
    )

    /**
     * Shared by all ten string fields, not only author.
     */
    val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "author",
    )

    /**
     * Built from List<GrowaveImages> as a parameterized type so each element goes through the
     * adapter Moshi has for GrowaveImages.
     */
    val listAdapter: JsonAdapter<List<GrowaveImages>?> =
        moshi.adapter<List<GrowaveImages>?>(Types.newParameterizedType(List::class.java, GrowaveImages::class.java), emptySet(), "images")

    val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(
        Int::class.javaObjectType,
        emptySet(),
        "vb",
    )

    public override fun fromJson(reader: JsonReader): Data {
        reader.beginObject()
        var author: String? = null
        var body: String? = null
        var creationDate: String? = null
        var images: List<GrowaveImages>? = null
        var productId: String? = null
        var rate: String? = null
        var reviewId: String? = null
        var status: String? = null
        var title: String? = null
        var userId: String? = null
        var userIdProductId: String? = null
        var vb: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A key outside the table is dropped with its whole value, nested objects
                    // included, so extra keys in the input do not break decoding.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> author = stringAdapter.fromJson(reader)
                1 -> body = stringAdapter.fromJson(reader)
                2 -> creationDate = stringAdapter.fromJson(reader)
                3 -> images = listAdapter.fromJson(reader)
                4 -> productId = stringAdapter.fromJson(reader)
                5 -> rate = stringAdapter.fromJson(reader)
                6 -> reviewId = stringAdapter.fromJson(reader)
                7 -> status = stringAdapter.fromJson(reader)
                8 -> title = stringAdapter.fromJson(reader)
                9 -> userId = stringAdapter.fromJson(reader)
                10 -> userIdProductId = stringAdapter.fromJson(reader)
                11 -> vb = integerAdapter.fromJson(reader)
            }
        }
        // Consumes the closing brace; the loop above stops only once hasNext finds no more keys.
        reader.endObject()
        return Data(
            author = author,
            body = body,
            creation_date = creationDate,
            images = images,
            product_id = productId,
            rate = rate,
            review_id = reviewId,
            status = status,
            title = title,
            user_id = userId,
            user_id_product_id = userIdProductId,
            vb = vb,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: Data?) {
        // A null top-level value is refused; wrapping this adapter with nullSafe makes Moshi write
        // JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("author")
        stringAdapter.toJson(writer, value_.author)
        writer.name("body")
        stringAdapter.toJson(writer, value_.body)
        writer.name("creation_date")
        stringAdapter.toJson(writer, value_.creation_date)
        writer.name("images")
        // A null list is handed to the list delegate as null rather than being skipped here.
        listAdapter.toJson(writer, value_.images)
        writer.name("product_id")
        stringAdapter.toJson(writer, value_.product_id)
        writer.name("rate")
        stringAdapter.toJson(writer, value_.rate)
        writer.name("review_id")
        stringAdapter.toJson(writer, value_.review_id)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("user_id")
        stringAdapter.toJson(writer, value_.user_id)
        writer.name("user_id_product_id")
        stringAdapter.toJson(writer, value_.user_id_product_id)
        writer.name("vb")
        integerAdapter.toJson(writer, value_.vb)
        writer.endObject()
    }

    /**
     * Capacity 26 is the exact length: 21 characters of prefix, 4 for Data and 1 for the
     * parenthesis.
     */
    public override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Data").append(')')
    }
}
