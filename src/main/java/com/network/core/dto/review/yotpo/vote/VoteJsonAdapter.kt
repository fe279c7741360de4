package com.network.core.dto.review.yotpo.vote

import bs.b0_2
import bs.o_2
import bs.t_2
import bs.y_2

class VoteJsonAdapter(
    moshi: b0_2
) : o_2<Vote>() {

    /**
     * Index 0 is the only known name; every other name is skipped.
     */
    private val options: t_2.a_2 = t_2.a_2.a(
        "id"
    )

    private val nullableIntAdapter: o_2<Int?> = moshi.b(
        Int::class.javaObjectType, emptySet(), "id"
    )

    override fun toString(): String = "GeneratedJsonAdapter(Vote)"

    /**
     * A missing id and an explicit JSON null give the same result.
     */
    override fun a(reader: t_2): Vote {
        var id: Int? = null
        reader.g()
        while (reader.p()) {
            when (reader.T(options)) {
                0 -> id = nullableIntAdapter.a(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.a0()
                    reader.c0()
                }
            }
        }
        reader.l()
        return Vote(
            id = id
        )
    }

    /**
     * Passing a null Vote throws; wrap this adapter to allow nulls.
     */
    override fun c(writer: y_2, value_: Vote?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.g()
        writer.w("id")
        nullableIntAdapter.c(writer, value_.id)
        writer.m()
    }
}
