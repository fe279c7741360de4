/*
 * Converts Page to and from a JSON object with keys id, reference_id and page_title, all optional
 * strings. Reading fills each field from its key, ignores unknown keys and builds the Page once
 * the object closes. Writing emits all three keys in that fixed order.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Page>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "reference_id", "page_title")

    /**
     * This one String? adapter instance serves all three fields, not just id.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "id",
        )

    override fun fromJson(reader: JsonReader): Page {
        var id: String? = null
        var referenceId: String? = null
        var pageTitle: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The index order matches the options list: 0 is id, 1 is reference_id and 2 is
                // page_title. A repeated key keeps its last value, and an absent key leaves null.
                0 -> id = stringAdapter.fromJson(reader)
                1 -> referenceId = stringAdapter.fromJson(reader)
                2 -> pageTitle = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Page(
            id = id,
            referenceId = referenceId,
            pageTitle = pageTitle,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: Page?,
    ) {
        // A null Page throws instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("reference_id")
        stringAdapter.toJson(writer, value.referenceId)
        writer.name("page_title")
        stringAdapter.toJson(writer, value.pageTitle)
        writer.endObject()
    }

    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Page").append(')')
    }
}
