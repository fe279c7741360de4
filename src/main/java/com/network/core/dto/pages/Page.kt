package com.network.core.dto.pages

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable, so a missing or null key decodes to null.
 */
@JsonClass(generateAdapter = true)
data class Page(
    @Json(name = "id")
    val id: String?,
    @Json(name = "reference_id")
    val referenceId: String?,
    @Json(name = "page_title")
    val pageTitle: String?
) {
    /** The title the top navigation menu shows for the page. */
    val title: String? get() = pageTitle
}
