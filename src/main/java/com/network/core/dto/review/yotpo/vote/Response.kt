package com.network.core.dto.review.yotpo.vote

import bs.p_2

/**
 * Every field is nullable, so a missing "vote" key still parses.
 */
@p_2(generateAdapter = true)
data class Response(

    val vote: Vote?
)
