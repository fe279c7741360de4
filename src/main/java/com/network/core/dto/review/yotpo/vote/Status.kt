package com.network.core.dto.review.yotpo.vote

import bs.p_2

/**
 * Both fields are nullable, so a status body with neither key still parses.
 */
@p_2(generateAdapter = true)
data class Status(

    val code: Int?,

    val message: String?
)
