/*
 * Holds a shorter review record of six nullable strings; id returns review_id unchanged.
 */
package com.network.core.dto.review.growave.review

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataXX(
    val body: String?,
    val creation_date: String?,
    val rate: String?,
    val review_id: String?,
    val title: String?,
    val user_id: String?
) {
    val id: String? get() = review_id
}
