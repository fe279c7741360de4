/*
 * Wraps a list of DataX summaries with a message and numeric status.
 */
package com.network.core.dto.review.growave.review

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GrowaveBaselineResponse(

    val data: List<DataX>?,

    val message: String?,

    val status: Int?,

    )
