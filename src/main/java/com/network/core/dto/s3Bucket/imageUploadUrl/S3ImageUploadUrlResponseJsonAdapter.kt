package com.network.core.dto.s3Bucket.imageUploadUrl

import bs.b0_2
import bs.o_2
import bs.t_2
import bs.y_2

class S3ImageUploadUrlResponseJsonAdapter(
    moshi: b0_2
) : o_2<S3ImageUploadUrlResponse>() {

    /**
     * Indices 0 to 2 map to data, is_success and status_code in that order.
     */
    private val options: t_2.a_2 = t_2.a_2.a(
        "data",
        "is_success",
        "status_code"
    )

    private val nullableDataAdapter: o_2<Data?> = moshi.b(
        Data::class.java, emptySet(), "data"
    )

    /**
     * A boxed Boolean type keeps JSON null distinct from false.
     */
    private val nullableBooleanAdapter: o_2<Boolean?> = moshi.b(
        Boolean::class.javaObjectType, emptySet(), "is_success"
    )

    /**
     * A boxed Int keeps a missing status_code as null instead of 0.
     */
    private val nullableIntAdapter: o_2<Int?> = moshi.b(
        Int::class.javaObjectType, emptySet(), "status_code"
    )

    override fun toString(): String = "GeneratedJsonAdapter(S3ImageUploadUrlResponse)"

    /**
     * Every field defaults to null, so a body with no known keys still yields an instance with all
     * fields null.
     */
    override fun a(reader: t_2): S3ImageUploadUrlResponse {
        var data: Data? = null
        var isSuccess: Boolean? = null
        var statusCode: Int? = null
        reader.g()
        while (reader.p()) {
            when (reader.T(options)) {
                0 -> data = nullableDataAdapter.a(reader)
                1 -> isSuccess = nullableBooleanAdapter.a(reader)
                2 -> statusCode = nullableIntAdapter.a(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.a0()
                    reader.c0()
                }
            }
        }
        reader.l()
        return S3ImageUploadUrlResponse(
            data = data,
            is_success = isSuccess,
            status_code = statusCode
        )
    }

    /**
     * A null value throws here; nested null fields are handed to their nullable adapters.
     */
    override fun c(writer: y_2, value_: S3ImageUploadUrlResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.g()
        writer.w("data")
        nullableDataAdapter.c(writer, value_.data)
        writer.w("is_success")
        nullableBooleanAdapter.c(writer, value_.is_success)
        writer.w("status_code")
        nullableIntAdapter.c(writer, value_.status_code)
        writer.m()
    }
}
