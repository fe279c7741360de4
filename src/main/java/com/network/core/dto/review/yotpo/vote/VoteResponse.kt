/*
 * The top-level vote reply, pairing the response body with its status block.
 */
package com.network.core.dto.review.yotpo.vote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoteResponse(

    val response: Response?,

    val status: Status?
)
