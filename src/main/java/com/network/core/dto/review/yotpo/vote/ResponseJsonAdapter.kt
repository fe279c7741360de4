package com.network.core.dto.review.yotpo.vote

import bs.b0_2
import bs.o_2
import bs.t_2
import bs.y_2

class ResponseJsonAdapter(
    moshi: b0_2
) : o_2<Response>() {

    /**
     * Option indices must match the branch numbers in the reader loop below.
     */
    private val options: t_2.a_2 = t_2.a_2.a(
        "vote"
    )

    private val nullableVoteAdapter: o_2<Vote?> = moshi.b(
        Vote::class.java, emptySet(), "vote"
    )

    override fun toString(): String = "GeneratedJsonAdapter(Response)"

    /**
     * A missing "vote" key and an explicit JSON null both leave vote null.
     */
    override fun a(reader: t_2): Response {
        var vote: Vote? = null
        reader.g()
        while (reader.p()) {
            when (reader.T(options)) {
                0 -> vote = nullableVoteAdapter.a(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.a0()
                    // Skipping unknown values lets extra server fields parse without failing.
                    reader.c0()
                }
            }
        }
        reader.l()
        return Response(
            vote = vote
        )
    }

    /**
     * Only a null top-level value is rejected; a null vote is passed to the nullable adapter.
     */
    override fun c(writer: y_2, value_: Response?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.g()
        writer.w("vote")
        nullableVoteAdapter.c(writer, value_.vote)
        writer.m()
    }
}
