/*
 * Maps Pagination to and from a JSON object using one shared nullable Int adapter for all three
 * fields. Reading ignores unknown keys and leaves absent ones null. Writing emits page, per_page
 * and total in that order.
 */
package com.network.core.dto.review.yotpo.review

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PaginationJsonAdapter(moshi: Moshi) : JsonAdapter<Pagination>() {
    /**
     * Table order gives page 0, per_page 1 and total 2, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "page",
        "per_page",
        "total"
    )
    /**
     * The boxed Int type allows a JSON null to map to a null field instead of failing.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "page"
    )

    override fun fromJson(reader: JsonReader): Pagination {
        reader.beginObject()
        var page: Int? = null
        var perPage: Int? = null
        var total: Int? = null
        // Given {"page":2,"per_page":10,"extra":true}, page becomes 2, perPage becomes 10, extra
        // is skipped and total stays null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> page = integerAdapter.fromJson(reader)
                1 -> perPage = integerAdapter.fromJson(reader)
                2 -> total = integerAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Pagination(
            page,
            perPage,
            total
        )
    }

    override fun toJson(writer: JsonWriter, value_: Pagination?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("page")
        integerAdapter.toJson(writer, value_.page)
        writer.name("per_page")
        integerAdapter.toJson(writer, value_.perPage)
        writer.name("total")
        integerAdapter.toJson(writer, value_.total)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Pagination)"
}
