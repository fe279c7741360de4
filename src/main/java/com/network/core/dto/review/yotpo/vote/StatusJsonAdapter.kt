package com.network.core.dto.review.yotpo.vote

import bs.b0_2
import bs.o_2
import bs.t_2
import bs.y_2

class StatusJsonAdapter(
    moshi: b0_2
) : o_2<Status>() {

    /**
     * Order here fixes the indices: 0 is "code", 1 is "message".
     */
    private val options: t_2.a_2 = t_2.a_2.a(
        "code",
        "message"
    )

    private val nullableIntAdapter: o_2<Int?> = moshi.b(
        Int::class.javaObjectType, emptySet(), "code"
    )

    private val nullableStringAdapter: o_2<String?> = moshi.b(
        String::class.java, emptySet(), "message"
    )

    override fun toString(): String = "GeneratedJsonAdapter(Status)"

    /**
     * Absent keys stay null; no value is ever invented for code or message.
     */
    override fun a(reader: t_2): Status {
        var code: Int? = null
        var message: String? = null
        reader.g()
        while (reader.p()) {
            when (reader.T(options)) {
                0 -> code = nullableIntAdapter.a(reader)
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                1 -> message = nullableStringAdapter.a(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.a0()
                    reader.c0()
                }
            }
        }
        reader.l()
        return Status(
            code = code,
            message = message
        )
    }

    /**
     * Both keys are always written, in this order, whatever their values.
     */
    override fun c(writer: y_2, value_: Status?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.g()
        writer.w("code")
        nullableIntAdapter.c(writer, value_.code)
        writer.w("message")
        nullableStringAdapter.c(writer, value_.message)
        writer.m()
    }
}
