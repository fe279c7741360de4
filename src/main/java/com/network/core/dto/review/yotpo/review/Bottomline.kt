/*
 * Carries a rating summary: an average as Double, an organic average and two totals as Int, and
 * two fields typed Any? whose shape is left open. Moshi fills those with maps, lists, strings,
 * numbers or booleans as the JSON has them. Every field is nullable, so missing keys stay null.
 */
package com.network.core.dto.review.yotpo.review

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Bottomline(
    @Json(name = "average_score")
    val averageScore: Double?,
    @Json(name = "custom_fields_bottomline")
    val customFieldsBottomline: Any?,
    @Json(name = "organic_average_score")
    val organicAverageScore: Int?,
    @Json(name = "star_distribution")
    val starDistribution: Any?,
    @Json(name = "total_organic_reviews")
    val totalOrganicReviews: Int?,
    @Json(name = "total_review")
    val totalReview: Int?
) {
    // Lists the fields under their JSON names.
    override fun toString(): String =
        "Bottomline(average_score=$averageScore, custom_fields_bottomline=$customFieldsBottomline, " +
            "organic_average_score=$organicAverageScore, star_distribution=$starDistribution, " +
            "total_organic_reviews=$totalOrganicReviews, total_review=$totalReview)"
}
