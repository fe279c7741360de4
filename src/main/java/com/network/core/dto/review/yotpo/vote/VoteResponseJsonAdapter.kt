package com.network.core.dto.review.yotpo.vote

import bs.b0_2
import bs.o_2
import bs.t_2
import bs.y_2

class VoteResponseJsonAdapter(
    moshi: b0_2
) : o_2<VoteResponse>() {

    /**
     * Index 0 maps to "response" and 1 to "status"; keep this order in step with the branches.
     */
    private val options: t_2.a_2 = t_2.a_2.a(
        "response",
        "status"
    )

    private val nullableResponseAdapter: o_2<Response?> = moshi.b(
        Response::class.java, emptySet(), "response"
    )

    private val nullableStatusAdapter: o_2<Status?> = moshi.b(
        Status::class.java, emptySet(), "status"
    )

    override fun toString(): String = "GeneratedJsonAdapter(VoteResponse)"

    /**
     * Nested objects are read by their own adapters; a missing part stays null instead of failing.
     */
    override fun a(reader: t_2): VoteResponse {
        var response: Response? = null
        var status: Status? = null
        reader.g()
        while (reader.p()) {
            when (reader.T(options)) {
                0 -> response = nullableResponseAdapter.a(reader)
                1 -> status = nullableStatusAdapter.a(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.a0()
                    reader.c0()
                }
            }
        }
        reader.l()
        return VoteResponse(
            response = response,
            status = status
        )
    }

    /**
     * The "response" key is always written before "status".
     */
    override fun c(writer: y_2, value_: VoteResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.g()
        writer.w("response")
        nullableResponseAdapter.c(writer, value_.response)
        writer.w("status")
        nullableStatusAdapter.c(writer, value_.status)
        writer.m()
    }
}
