/*
 * Declares a page record with six required fields and an items list that defaults to empty when
 * omitted.
 */
package com.network.core.dto.pages

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Data(
    val id: Long,

    @Json(name = "reference_id")
    val referenceId: String,

    val name: String,

    @Json(name = "items")
    var items: List<WidgetGroup> = ArrayList(),
    val status: String,

    @Json(name = "created_at")
    val createdAt: String,

    @Json(name = "updated_at")
    val updatedAt: String
)
