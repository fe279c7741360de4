/*
 * Holds a single vote's identifier, which is null when the payload omits it.
 */
package com.network.core.dto.review.yotpo.vote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Vote(

    val id: Int?
)
