package com.network.core.dto.s3Bucket.imageUploadUrl

import bs.b0_2
import bs.o_2
import bs.t_2
import bs.y_2

class DataJsonAdapter(
    moshi: b0_2
) : o_2<Data>() {

    /**
     * Index 0 is "ephemeral_upload_id" and 1 is "presigned_url".
     */
    private val options: t_2.a_2 = t_2.a_2.a(
        "ephemeral_upload_id",
        "presigned_url"
    )

    /**
     * One string adapter serves both fields, since their types match.
     */
    private val nullableStringAdapter: o_2<String?> = moshi.b(
        String::class.java, emptySet(), "ephemeral_upload_id"
    )

    override fun toString(): String = "GeneratedJsonAdapter(Data)"

    /**
     * A field that is absent from the JSON stays null; there are no defaults here.
     */
    override fun a(reader: t_2): Data {
        var ephemeralUploadId: String? = null
        var presignedUrl: String? = null
        reader.g()
        while (reader.p()) {
            when (reader.T(options)) {
                0 -> ephemeralUploadId = nullableStringAdapter.a(reader)
                1 -> presignedUrl = nullableStringAdapter.a(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.a0()
                    reader.c0()
                }
            }
        }
        reader.l()
        return Data(
            ephemeral_upload_id = ephemeralUploadId,
            presigned_url = presignedUrl
        )
    }

    /**
     * The same shared adapter writes both values, in a fixed key order.
     */
    override fun c(writer: y_2, value_: Data?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.g()
        writer.w("ephemeral_upload_id")
        nullableStringAdapter.c(writer, value_.ephemeral_upload_id)
        writer.w("presigned_url")
        nullableStringAdapter.c(writer, value_.presigned_url)
        writer.m()
    }
}
