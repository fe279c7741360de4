package com.network.core.dto.review.growave.review

import bs.JsonAdapter
import bs.JsonReader
import bs.JsonWriter
import bs.Moshi
import bs.e0_2

internal class GrowaveBaselineResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GrowaveBaselineResponse>() {
    /**
     * Index order 0 data, 1 message, 2 status must match the when branches in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "data",
        "message",
        "status",
    )

    val listAdapter: JsonAdapter<List<DataX>?> =
        moshi.adapter<List<DataX>?>(e0_2.d(DataX::class.java), emptySet(), "data")

    val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "message",
    )

    /**
     * Boxed Integer, so a null status can be held.
     */
    val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(
        Int::class.javaObjectType,
        emptySet(),
        "status",
    )

    public override fun fromJson(reader: JsonReader): GrowaveBaselineResponse {
        reader.g()
        // Missing keys leave fields null; duplicates keep the last value.
        var data: List<DataX>? = null
        var message: String? = null
        var status: Int? = null
        while (reader.p()) {
            when (reader.T(options)) {
                -1 -> {
                    reader.a0()
                    reader.c0()
                }

                0 -> data = listAdapter.fromJson(reader)
                1 -> message = stringAdapter.fromJson(reader)
                2 -> status = integerAdapter.fromJson(reader)
            }
        }
        reader.l()
        return GrowaveBaselineResponse(
            data = data,
            message = message,
            status = status,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: GrowaveBaselineResponse?) {
        // Null input throws rather than being written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.g()
        writer.w("data")
        listAdapter.toJson(writer, value_.data)
        writer.w("message")
        stringAdapter.toJson(writer, value_.message)
        writer.w("status")
        integerAdapter.toJson(writer, value_.status)
        writer.m()
    }

    /**
     * 45 = 21 for "GeneratedJsonAdapter(" + 23 for "GrowaveBaselineResponse" + 1 for ")".
     */
    public override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("GrowaveBaselineResponse").append(')')
    }
}
