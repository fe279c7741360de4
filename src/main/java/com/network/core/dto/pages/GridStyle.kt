package com.network.core.dto.pages

import com.network.core.dto.boot.InitResponse
import com.squareup.moshi.JsonClass
import app.widget.model.DisplayMode
import app.widget.model.ImageSize

/**
 * size and type are required; parsing throws if either is missing or null.
 */
@JsonClass(generateAdapter = true)
data class GridStyle(
    val size: ImageSize,
    val imageSize: InitResponse.ImageSize?,
    val cornerRadius: Double?,
    val type: DisplayMode
) {
    /** The corner radius, in dp, of a gallery grid's pictures. */
    val value: Double? get() = cornerRadius
}
