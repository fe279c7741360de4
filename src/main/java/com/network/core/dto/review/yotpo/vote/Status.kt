/*
 * Carries the numeric code and message from a vote response's status block.
 */
package com.network.core.dto.review.yotpo.vote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Status(

    val code: Int?,

    val message: String?
)
