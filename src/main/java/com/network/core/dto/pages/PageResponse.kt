/*
 * Wraps the list of WidgetGroup items; an absent list defaults to empty.
 */
package com.network.core.dto.pages

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageResponse(
    @Json(name = "items")
    val items: List<WidgetGroup> = arrayListOf()
)
