/*
 * Holds a post response with optional DataXX data, message and status text.
 */
package com.network.core.dto.review.growave.review

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GrowvavePostResponse(
    val `data`: DataXX?,
    val message: String?,
    val status: String?
)
