/*
 * A nullable pair whose adapter maps it from the keys product_external_id and widget.
 */
package com.network.core.dto.review.judgeme

import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true,
)
data class JudgeMeReviewResponse(
    val product_external_id: String?,
    val widget: String?,
)
