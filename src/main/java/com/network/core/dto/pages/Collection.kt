/*
 * Names a recommendation source and a handle, with a result limit that defaults to 10.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonClass
import app.widget.model.RecommendationSource

@JsonClass(generateAdapter = true)
data class Collection(
    val type: RecommendationSource?,
    val handle: String?,
    val maximum: Int? = 10
)
