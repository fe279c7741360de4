package com.network.core.dto.review.growave.review

import bs.JsonAdapter
import bs.JsonReader
import bs.JsonWriter
import bs.Moshi
import bs.e0_2

internal class DataJsonAdapter(moshi: Moshi) : JsonAdapter<Data>() {
    /**
     * Branch numbers in fromJson follow this order, 0 for author through 11 for vb; inserting a
     * name shifts every later index.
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
     * Shared by all ten String? fields, not only author.
     */
    val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "author",
    )

    val listAdapter: JsonAdapter<List<GrowaveImages>?> =
        moshi.adapter<List<GrowaveImages>?>(e0_2.d(GrowaveImages::class.java), emptySet(), "images")

    /**
     * Boxed Integer type, so vb can be null.
     */
    val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(
        Int::class.javaObjectType,
        emptySet(),
        "vb",
    )

    public override fun fromJson(reader: JsonReader): Data {
        reader.g()
        // Each field starts null and stays null if its key is absent; a repeated key overwrites
        // the earlier value.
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
        while (reader.p()) {
            when (reader.T(options)) {
                -1 -> {
                    reader.a0()
                    reader.c0()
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
        reader.l()
        // Keys may arrive in any order because the object is built only after the whole loop has
        // run.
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
        // Writing a null Data fails here instead of producing output.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Fields are written in the same order as the options list.
        writer.g()
        writer.w("author")
        stringAdapter.toJson(writer, value_.author)
        writer.w("body")
        stringAdapter.toJson(writer, value_.body)
        writer.w("creation_date")
        stringAdapter.toJson(writer, value_.creation_date)
        writer.w("images")
        listAdapter.toJson(writer, value_.images)
        writer.w("product_id")
        stringAdapter.toJson(writer, value_.product_id)
        writer.w("rate")
        stringAdapter.toJson(writer, value_.rate)
        writer.w("review_id")
        stringAdapter.toJson(writer, value_.review_id)
        writer.w("status")
        stringAdapter.toJson(writer, value_.status)
        writer.w("title")
        stringAdapter.toJson(writer, value_.title)
        writer.w("user_id")
        stringAdapter.toJson(writer, value_.user_id)
        writer.w("user_id_product_id")
        stringAdapter.toJson(writer, value_.user_id_product_id)
        writer.w("vb")
        integerAdapter.toJson(writer, value_.vb)
        writer.m()
    }

    /**
     * 26 = 21 for "GeneratedJsonAdapter(" + 4 for "Data" + 1 for ")".
     */
    public override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Data").append(')')
    }
}
