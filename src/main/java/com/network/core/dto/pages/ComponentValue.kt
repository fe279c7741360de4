package com.network.core.dto.pages

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Every field has a default, and width and height start at 1; Serializable because Component holds
 * one.
 */
@JsonClass(generateAdapter = true)
data class ComponentValue(
    val title: String? = null,
    val imageSrc: String? = null,
    val videoSrc: String? = null,
    val action: String? = null,
    val width: Int? = 1,
    val height: Int? = 1,
    val handle: String? = null,
) : Serializable {
    /** The element's width and height as drawn: their ratio sizes the element in a grid. */
    val aspectWidth: Int? get() = width
    val aspectHeight: Int? get() = height

    /** The element's picture: its image, or a video's poster. */
    val imageUrl: String? get() = imageSrc
}
