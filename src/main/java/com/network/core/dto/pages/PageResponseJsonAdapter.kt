/*
 * Converts PageResponse to and from JSON with one key, items, a list of WidgetGroup. Reading
 * records in a bitmask whether items appeared. It then calls the plain constructor, or, if items
 * was absent, a reflected constructor so the default empty list applies. That constructor is
 * looked up once and kept in constructorRef.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PageResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PageResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("items")

    private val itemsAdapter: JsonAdapter<List<WidgetGroup>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                WidgetGroup::class.java,
            ),
            emptySet(),
            "items",
        )

    @Volatile
    private var constructorRef: Constructor<PageResponse>? = null

    override fun fromJson(reader: JsonReader): PageResponse {
        var items: List<WidgetGroup>? = null
        // Every bit starts set, and bit 0 is cleared once items is read. With items present, mask0
        // goes from -1 to 0xfffffffe, that is -2.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for items throws rather than falling back to the default; only
                    // an absent key uses the default.
                    items =
                        itemsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "items",
                                "items",
                                reader,
                            )
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This equals 0xfffffffe only when bit 0 was cleared, so items is non-null and the cast
        // below holds.
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters present, invoke constructor
            PageResponse(
                items = items as List<WidgetGroup>,
            )
        } else {
            // Reflectively invoke constructor, as at least one parameter is missing
            @Suppress("UNCHECKED_CAST")
            val localConstructor =
                this.constructorRef ?: PageResponse::class.java.getDeclaredConstructor(
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // mask0 still has bit 0 set here, which tells the default-arguments constructor to
            // ignore the null items and use arrayListOf() instead.
            localConstructor.newInstance(
                items,
                mask0,
                null, /* DefaultConstructorMarker */
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: PageResponse?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        itemsAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("PageResponse").append(')')
    }
}
