/*
 * Converts GrowaveReviewResponseList to and from a JSON object with the keys "data", "message" and
 * "status". Each key has its own nullable adapter from the shared Moshi instance. The elements of
 * the data list go to whatever adapter Moshi has for Data. fromJson accepts any subset of the
 * keys, leaving missing ones null. toJson always names all three keys in the same order.
 */
package com.network.core.dto.review.growave.review

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GrowaveReviewResponseListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GrowaveReviewResponseList>() {

    /**
     * The order here fixes the indices in fromJson: 0 data, 1 message, 2 status.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data",
        "message",
        "status")

    /**
     * The parameterized List<Data> type lets Moshi hand each array element to its Data adapter.
     */
    private val nullableListOfDataAdapter: JsonAdapter<List<Data>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Data::class.java),
        emptySet(), "data")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "message")

    /**
     * javaObjectType asks for the boxed Integer adapter, which allows null; the primitive int
     * adapter would reject a null status.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "status")

    override fun fromJson(reader: JsonReader): GrowaveReviewResponseList {
        var `data`: List<Data>? = null
        var message: String? = null
        var status: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may come in any order. A later duplicate replaces an earlier value, and any
            // field never seen stays null.
            when (reader.selectName(options)) {
                0 -> data = nullableListOfDataAdapter.fromJson(reader)
                1 -> message = nullableStringAdapter.fromJson(reader)
                2 -> status = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Names outside options return -1 and are skipped together with their values,
                    // so extra response fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GrowaveReviewResponseList(
            data = data,
            message = message,
            status = status
        )
    }

    override fun toJson(writer: JsonWriter, value: GrowaveReviewResponseList?) {
        // Writing a null value directly throws; callers must use the nullSafe wrapper to allow it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableListOfDataAdapter.toJson(writer, value.data)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        // A null status is written through the nullable adapter, so whether the key is kept
        // depends on the writer's serializeNulls setting.
        writer.name("status")
        nullableIntAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    /**
     * 47 is the exact built length: 21 for the prefix, 25 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("GrowaveReviewResponseList")
                .append(')')
    }
}
