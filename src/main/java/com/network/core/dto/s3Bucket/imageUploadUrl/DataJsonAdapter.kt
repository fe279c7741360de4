/*
 * Turns the "data" object of an upload URL reply into a Data and back. The keys
 * "ephemeral_upload_id" and "presigned_url" are matched through an options table, and both values
 * are read with one nullable String adapter. A missing key leaves its field null, and any other
 * key is skipped with its value.
 */
package com.network.core.dto.s3Bucket.imageUploadUrl

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class DataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Data>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "ephemeral_upload_id",
        "presigned_url"
    )

    /**
     * The name passed here only labels the lookup for Moshi; the same String adapter serves both
     * keys.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "ephemeral_upload_id"
    )

    override fun toString(): String = "GeneratedJsonAdapter(Data)"

    override fun fromJson(reader: JsonReader): Data {
        var ephemeralUploadId: String? = null
        var presignedUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> ephemeralUploadId = nullableStringAdapter.fromJson(reader)
                1 -> presignedUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The camel-case locals are mapped back onto the snake-case constructor parameters.
        return Data(
            ephemeral_upload_id = ephemeralUploadId,
            presigned_url = presignedUrl
        )
    }

    override fun toJson(writer: JsonWriter, value_: Data?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ephemeral_upload_id")
        nullableStringAdapter.toJson(writer, value_.ephemeral_upload_id)
        writer.name("presigned_url")
        // Both keys are written in a fixed order, using the raw snake-case fields rather than the
        // camel-case getters.
        nullableStringAdapter.toJson(writer, value_.presigned_url)
        writer.endObject()
    }
}
