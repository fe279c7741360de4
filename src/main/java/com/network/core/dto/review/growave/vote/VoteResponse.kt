/*
 * Holds a vote reply: the nested Data, a message and a status.
 */
package com.network.core.dto.review.growave.vote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoteResponse(
    val `data`: Data?,
    val message: String?,
    val status: Int?
)
