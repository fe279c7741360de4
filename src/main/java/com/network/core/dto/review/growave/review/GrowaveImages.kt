/*
 * Holds two optional image strings, default and thumb; defaultImage simply returns default.
 */
package com.network.core.dto.review.growave.review

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GrowaveImages(
    val default: String?,
    val thumb: String?
) {
    val defaultImage: String? get() = default
}
