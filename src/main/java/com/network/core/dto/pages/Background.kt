/*
 * Holds a page background as an optional image and an optional color.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Background(
    val image: String?,
    val color: String?
)
