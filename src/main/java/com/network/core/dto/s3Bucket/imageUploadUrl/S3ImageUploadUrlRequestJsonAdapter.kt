package com.network.core.dto.s3Bucket.imageUploadUrl

import bs.b0_2
import bs.o_2
import bs.t_2
import bs.y_2
import ds.b_2
import java.lang.reflect.Constructor

class S3ImageUploadUrlRequestJsonAdapter(
    moshi: b0_2
) : o_2<S3ImageUploadUrlRequest>() {

    /** Lazily-initialized cache for the default-arguments [Constructor] of [S3ImageUploadUrlRequest] */
    @Volatile
    private var constructorRef: Constructor<S3ImageUploadUrlRequest>? = null

    /**
     * Bit n of mask0 tracks the name at index n here.
     */
    private val options: t_2.a_2 = t_2.a_2.a(
        "content_type",
        "file_name",
        "upload_type"
    )

    private val nullableStringAdapter: o_2<String?> = moshi.b(
        String::class.java, emptySet(), "content_type"
    )

    override fun toString(): String = "GeneratedJsonAdapter(S3ImageUploadUrlRequest)"

    override fun a(reader: t_2): S3ImageUploadUrlRequest {
        var contentType: String? = null
        var fileName: String? = null
        var uploadType: String? = null
        // A cleared bit marks a parameter that was present in the JSON
        var mask0 = -1
        reader.g()
        while (reader.p()) {
            when (reader.T(options)) {
                0 -> {
                    contentType = nullableStringAdapter.a(reader)
                    // An explicit JSON null still clears the bit, so it yields null rather than
                    // the default.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    fileName = nullableStringAdapter.a(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    uploadType = nullableStringAdapter.a(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.a0()
                    reader.c0()
                }
            }
        }
        reader.l()
        // All three parameters were present
        if (mask0 == -8) {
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
                    b_2.c
                ).also { this.constructorRef = it }
            // If only "file_name" is present, mask0 is -3, so content_type becomes "image/jpeg"
            // and upload_type becomes "launch".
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
     * Every key is written, so a round trip keeps explicit values and never falls back to
     * defaults.
     */
    override fun c(writer: y_2, value_: S3ImageUploadUrlRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.g()
        writer.w("content_type")
        nullableStringAdapter.c(writer, value_.content_type)
        writer.w("file_name")
        nullableStringAdapter.c(writer, value_.file_name)
        writer.w("upload_type")
        nullableStringAdapter.c(writer, value_.upload_type)
        writer.m()
    }
}
