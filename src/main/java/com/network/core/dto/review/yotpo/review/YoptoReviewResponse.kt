/*
 * Top-level review reply: an optional response and an optional status.
 */
package com.network.core.dto.review.yotpo.review

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class YoptoReviewResponse(
    val response: Response?,
    val status: Status?
)
