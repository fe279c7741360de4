/*
 * Holds the optional vote object carried in a vote response's response field.
 */
package com.network.core.dto.review.yotpo.vote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Response(

    val vote: Vote?
)
