package com.network.core.dto.review.yotpo.vote

import bs.p_2

/**
 * The id is nullable, so an empty object parses to Vote(null).
 */
@p_2(generateAdapter = true)
data class Vote(

    val id: Int?
)
