/*
 * Reads and writes the reply to an upload URL request. The keys "data", "is_success" and
 * "status_code" are matched by index. The data object is handed to Moshi's adapter for Data, and
 * the flag and code go through boxed Boolean and Integer adapters so that JSON nulls stay null.
 * Missing keys leave their fields null and unknown keys are skipped. Writing emits the three keys
 * in the same order.
 */
package com.network.core.dto.s3Bucket.imageUploadUrl

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class S3ImageUploadUrlResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<S3ImageUploadUrlResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "data",
        "is_success",
        "status_code"
    )

    private val nullableDataAdapter: JsonAdapter<Data?> = moshi.adapter(
        Data::class.java, emptySet(), "data"
    )

    /**
     * The boxed Boolean type lets a JSON null for "is_success" read as null rather than fail.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType, emptySet(), "is_success"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "status_code"
    )

    override fun toString(): String = "GeneratedJsonAdapter(S3ImageUploadUrlResponse)"

    override fun fromJson(reader: JsonReader): S3ImageUploadUrlResponse {
        var data: Data? = null
        var isSuccess: Boolean? = null
        var statusCode: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The nested object is read to its end by the Data adapter before the next key is
                // examined.
                0 -> data = nullableDataAdapter.fromJson(reader)
                1 -> isSuccess = nullableBooleanAdapter.fromJson(reader)
                2 -> statusCode = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Nothing here checks is_success against status_code; any combination, including all
        // nulls, is accepted.
        return S3ImageUploadUrlResponse(
            data = data,
            is_success = isSuccess,
            status_code = statusCode
        )
    }

    override fun toJson(writer: JsonWriter, value_: S3ImageUploadUrlResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // With Moshi's default of not writing nulls, a null data leaves the key out of the output.
        writer.name("data")
        nullableDataAdapter.toJson(writer, value_.data)
        writer.name("is_success")
        nullableBooleanAdapter.toJson(writer, value_.is_success)
        writer.name("status_code")
        nullableIntAdapter.toJson(writer, value_.status_code)
        writer.endObject()
    }
}
