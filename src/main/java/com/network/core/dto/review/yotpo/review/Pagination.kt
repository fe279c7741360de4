/*
 * Holds nullable paging numbers (the page, the page size and the total) under their JSON key
 * names.
 */
package com.network.core.dto.review.yotpo.review

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Pagination(
    @Json(name = "page")
    val page: Int?,
    @Json(name = "per_page")
    val perPage: Int?,
    @Json(name = "total")
    val total: Int?
) {
    // Lists the fields under their JSON names.
    override fun toString(): String = "Pagination(page=$page, per_page=$perPage, total=$total)"
}
