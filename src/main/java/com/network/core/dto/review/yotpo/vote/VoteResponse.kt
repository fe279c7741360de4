package com.network.core.dto.review.yotpo.vote

import bs.p_2

/**
 * Both parts are nullable, so either can be absent from the body.
 */
@p_2(generateAdapter = true)
data class VoteResponse(

    val response: Response?,

    val status: Status?
)
