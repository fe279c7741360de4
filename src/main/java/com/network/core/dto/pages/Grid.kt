package com.network.core.dto.pages

import com.squareup.moshi.JsonClass
import app.widget.model.LayoutStyle

/**
 * Only elements has a default: an absent key gives an empty list, an explicit null stays null.
 */
@JsonClass(generateAdapter = true)
data class Grid(
    val type: LayoutStyle?,
    val showViewAll: Boolean?,
    val grid_config: GridConfig?,
    val elements: List<Component>? = mutableListOf(),
    val background: Background?,
    val title: String?,
    val subtitle: String?,
    val action: String?,
    val remote_collection: Collection?,
    val visibility_time: ElementVisibleTimeFrame?,
) {
    /** The time window in which the widget shows; none means always. */
    val visibilityTime: ElementVisibleTimeFrame? get() = visibility_time

    /** Where a grid without fixed elements takes its products from. */
    val remoteCollection: Collection? get() = remote_collection
}
