/*
 * Reads and writes the upload URL request, whose three string fields have constructor defaults.
 * While reading, each key found clears its own bit in a mask that starts at -1. If all three keys
 * appeared, the normal constructor is used. Otherwise the mask goes to Kotlin's default-arguments
 * constructor, which uses the declared default for each field whose bit is still set. That
 * constructor is looked up by reflection once and then cached.
 */
package com.network.core.dto.s3Bucket.imageUploadUrl

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class S3ImageUploadUrlRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<S3ImageUploadUrlRequest>() {

    /** Lazily-initialized cache for the default-arguments [Constructor] of [S3ImageUploadUrlRequest] */
    @Volatile
    private var constructorRef: Constructor<S3ImageUploadUrlRequest>? = null

    private val options: JsonReader.Options = JsonReader.Options.of(
        "content_type",
        "file_name",
        "upload_type"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "content_type"
    )

    override fun toString(): String = "GeneratedJsonAdapter(S3ImageUploadUrlRequest)"

    override fun fromJson(reader: JsonReader): S3ImageUploadUrlRequest {
        var contentType: String? = null
        var fileName: String? = null
        var uploadType: String? = null
        // A cleared bit marks a parameter that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    contentType = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 0 marks content_type as present even when its value is JSON
                    // null, so an explicit null is kept instead of being replaced by the default.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    fileName = nullableStringAdapter.fromJson(reader)
                    // Bit 1 (value 2) tracks file_name.
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    uploadType = nullableStringAdapter.fromJson(reader)
                    // Bit 2 (value 4) tracks upload_type.
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three parameters were present
        if (mask0 == -8) {
            // -8 is -1 with its low three bits cleared (binary ...11111000), which happens only
            // when all three keys were read.
            return S3ImageUploadUrlRequest(
                content_type = contentType,
                file_name = fileName,
                upload_type = uploadType
            )
        } else {
            // Let the synthetic default-arguments constructor fill in the absent parameters
            val localConstructor: Constructor<S3ImageUploadUrlRequest> = this.constructorRef
                ?: S3ImageUploadUrlRequest::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The mask is the bitmask argument; for example, if only file_name was present the
            // mask is -1 and not 2, which is -3, so content_type and upload_type fall back to
            // "image/jpeg" and "launch". The final null fills the marker parameter.
            return localConstructor.newInstance(
                contentType,
                fileName,
                uploadType,
                mask0,
                null
            )
        }
    }

    /**
     * All three keys are written from the object's current values; defaults were already applied
     * when the object was built.
     */
    override fun toJson(writer: JsonWriter, value_: S3ImageUploadUrlRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content_type")
        nullableStringAdapter.toJson(writer, value_.content_type)
        writer.name("file_name")
        nullableStringAdapter.toJson(writer, value_.file_name)
        writer.name("upload_type")
        nullableStringAdapter.toJson(writer, value_.upload_type)
        writer.endObject()
    }
}
