/*
 * Converts RootPageResponse to and from JSON with keys data, is_success and status_code, and all
 * three are required. Reading collects each value into a nullable local and fails at once on an
 * explicit JSON null. After the object closes, it fails if any key never appeared; unknown keys
 * are skipped. Writing emits the three keys in that order.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RootPageResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RootPageResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "is_success", "status_code")

    private val dataAdapter: JsonAdapter<Data> =
        moshi.adapter(
            Data::class.java,
            emptySet(),
            "data",
        )

    /**
     * Primitive boolean and long adapters are used, matching the non-null Kotlin types of
     * isSuccess and statusCode.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "isSuccess",
        )

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.javaPrimitiveType,
            emptySet(),
            "statusCode",
        )

    override fun fromJson(reader: JsonReader): RootPageResponse {
        var data: Data? = null
        var isSuccess: Boolean? = null
        var statusCode: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null data value throws through Util.unexpectedNull, naming the Kotlin
                    // property and the JSON key. The same holds for is_success and status_code
                    // below.
                    data =
                        dataAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "data_",
                                "data",
                                reader,
                            )
                }
                1 -> {
                    isSuccess =
                        booleanAdapter.fromJson(
                            reader,
                        ) ?: throw Util.unexpectedNull(
                            "isSuccess",
                            "is_success",
                            reader,
                        )
                }
                2 -> {
                    statusCode =
                        longAdapter.fromJson(
                            reader,
                        ) ?: throw Util.unexpectedNull(
                            "statusCode",
                            "status_code",
                            reader,
                        )
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each missing key throws through Util.missingProperty, checked in the order data,
        // is_success, status_code, so an object lacking all three reports data first. Example: an
        // object with data and is_success but no status_code fails here on status_code.
        return RootPageResponse(
            data = data ?: throw Util.missingProperty("data_", "data", reader),
            isSuccess = isSuccess ?: throw Util.missingProperty("isSuccess", "is_success", reader),
            statusCode =
                statusCode ?: throw Util.missingProperty(
                    "statusCode",
                    "status_code",
                    reader,
                ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: RootPageResponse?,
    ) {
        // A null value throws. Past this check all three fields are non-null, so each name is
        // followed by a value.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("is_success")
        booleanAdapter.toJson(writer, value.isSuccess)
        writer.name("status_code")
        longAdapter.toJson(writer, value.statusCode)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("RootPageResponse").append(')')
    }
}
