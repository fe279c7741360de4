/*
 * Reads and writes a Response as a JSON object through Moshi, using one sub-adapter per field that
 * is looked up once at construction. fromJson accepts keys in any order and routes each value by
 * its index in the options list. toJson writes all six keys in a fixed order. The options list,
 * the when branches and the names written in toJson must stay in step.
 */
package com.network.core.dto.review.yotpo.review

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ResponseJsonAdapter(moshi: Moshi) : JsonAdapter<Response>() {

    /**
     * selectName returns each name's position here, from 0 for bottomline to 5 for reviews, and
     * the when in fromJson switches on those numbers. Reordering this list without changing the
     * branches would, for example, put pagination into groupingData.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bottomline", "grouping_data",
        "pagination", "product_tags", "products", "reviews")

    private val bottomlineAdapter: JsonAdapter<Bottomline?> = moshi.adapter(Bottomline::class.java,
        emptySet(), "bottomline")

    private val groupingDataAdapter: JsonAdapter<GroupingData?> =
        moshi.adapter(GroupingData::class.java, emptySet(), "grouping_data")

    private val paginationAdapter: JsonAdapter<Pagination?> = moshi.adapter(Pagination::class.java,
        emptySet(), "pagination")

    /**
     * Moshi's generic object adapter decodes product_tags into Maps, Lists, Strings, Doubles,
     * Booleans or null.
     */
    private val productTagsAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
        "product_tags")

    /**
     * The list type is built as a parameterized type so that Moshi returns a list adapter that
     * decodes each element as a Product.
     */
    private val productsAdapter: JsonAdapter<List<Product>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Product::class.java), emptySet(),
        "products")

    private val reviewsAdapter: JsonAdapter<List<Review>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Review::class.java), emptySet(),
        "reviews")

    override fun fromJson(reader: JsonReader): Response {
        reader.beginObject()
        var bottomline: Bottomline? = null
        var groupingData: GroupingData? = null
        var pagination: Pagination? = null
        var productTags: Any? = null
        var products: List<Product>? = null
        var reviews: List<Review>? = null

        // Each local starts as null, so a key missing from the JSON leaves its field null, and a
        // key repeated in the object keeps the last value read.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> bottomline = bottomlineAdapter.fromJson(reader)
                1 -> groupingData = groupingDataAdapter.fromJson(reader)
                2 -> pagination = paginationAdapter.fromJson(reader)
                3 -> productTags = productTagsAdapter.fromJson(reader)
                4 -> products = productsAdapter.fromJson(reader)
                5 -> reviews = reviewsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Response(bottomline, groupingData, pagination, productTags, products, reviews)
    }

    /**
     * Every field is written even when it is null; whether a null shows up as a JSON null depends
     * on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: Response?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bottomline")
        bottomlineAdapter.toJson(writer, value_.bottomline)
        writer.name("grouping_data")
        groupingDataAdapter.toJson(writer, value_.grouping_data)
        writer.name("pagination")
        paginationAdapter.toJson(writer, value_.pagination)
        writer.name("product_tags")
        productTagsAdapter.toJson(writer, value_.product_tags)
        writer.name("products")
        productsAdapter.toJson(writer, value_.products)
        writer.name("reviews")
        reviewsAdapter.toJson(writer, value_.reviews)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Response)"
    }
}
