/*
 * Holds the top-level review payload: summary, grouping, paging, tags, and product and review
 * lists, all nullable.
 */
package com.network.core.dto.review.yotpo.review

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Response(
    val bottomline: Bottomline?,
    val grouping_data: GroupingData?,
    val pagination: Pagination?,
    val product_tags: Any?,
    val products: List<Product>?,
    val reviews: List<Review>?
)
