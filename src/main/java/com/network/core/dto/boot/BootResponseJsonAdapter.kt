/*
 * Reads and writes BootResponse by handing each of its three keys to an adapter that Moshi
 * supplies at construction, so building this adapter also requires Moshi to resolve one for Data.
 * Missing keys stay null and unknown keys are skipped.
 */
package com.network.core.dto.boot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BootResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BootResponse>() {

    /**
     * Capacity 34 equals 21 characters of prefix, plus 12 for BootResponse, plus 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("BootResponse").append(')')
    }

    /**
     * Positions 0, 1 and 2 here must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "is_success", "status_code")

    private val nullableDataAdapter: JsonAdapter<Data?> = moshi.adapter(
        Data::class.java,
        emptySet(),
        "data",
    )

    /**
     * javaObjectType asks for the boxed java.lang.Boolean, whose built-in adapter accepts JSON
     * null. The primitive boolean adapter would throw on null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "isSuccess",
    )

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "statusCode",
    )

    override fun fromJson(reader: JsonReader): BootResponse {
        var `data`: Data? = null
        var isSuccess: Boolean? = null
        var statusCode: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    `data` = nullableDataAdapter.fromJson(reader)
                }

                1 -> {
                    isSuccess = nullableBooleanAdapter.fromJson(reader)
                }

                2 -> {
                    // The Long adapter throws on a fractional number such as 200.5 rather than
                    // rounding it.
                    statusCode = nullableLongAdapter.fromJson(reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BootResponse(
            `data` = `data`,
            isSuccess = isSuccess,
            statusCode = statusCode,
        )
    }

    override fun toJson(writer: JsonWriter, value_: BootResponse?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("data")
        nullableDataAdapter.toJson(writer, value_.`data`)
        writer.name("is_success")
        nullableBooleanAdapter.toJson(writer, value_.isSuccess)
        writer.name("status_code")
        nullableLongAdapter.toJson(writer, value_.statusCode)
        writer.endObject()
    }
}
