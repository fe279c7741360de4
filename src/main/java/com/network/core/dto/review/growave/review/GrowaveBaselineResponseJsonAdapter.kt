/*
 * Converts GrowaveBaselineResponse to and from JSON for Moshi. Its data list is decoded element by
 * element through the DataX adapter Moshi supplies. Message and status use string and
 * boxed-integer delegates built once per adapter. fromJson reads the three keys in any order and
 * drops any others; toJson writes data, message and status in that order.
 */
package com.network.core.dto.review.growave.review

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class GrowaveBaselineResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GrowaveBaselineResponse>() {
    /**
     * data, message and status are cases 0, 1 and 2 in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "data",
        "message",
        "status",
    )

    val listAdapter: JsonAdapter<List<DataX>?> =
        moshi.adapter<List<DataX>?>(Types.newParameterizedType(List::class.java, DataX::class.java), emptySet(), "data")

    val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "message",
    )

    /**
     * Boxed Integer type, so a JSON null status decodes to null.
     */
    val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(
        Int::class.javaObjectType,
        emptySet(),
        "status",
    )

    public override fun fromJson(reader: JsonReader): GrowaveBaselineResponse {
        reader.beginObject()
        var data: List<DataX>? = null
        var message: String? = null
        var status: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Unknown keys are consumed with their values so the loop stays aligned on key
                    // names.
                    reader.skipValue()
                }

                0 -> data = listAdapter.fromJson(reader)
                1 -> message = stringAdapter.fromJson(reader)
                2 -> status = integerAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return GrowaveBaselineResponse(
            data = data,
            message = message,
            status = status,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: GrowaveBaselineResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listAdapter.toJson(writer, value_.data)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("status")
        integerAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

    /**
     * 45 characters: 21 for the prefix, 23 for the type name and 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("GrowaveBaselineResponse").append(')')
    }
}
