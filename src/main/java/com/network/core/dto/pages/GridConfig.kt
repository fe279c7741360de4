package com.network.core.dto.pages

import com.squareup.moshi.JsonClass
import app.widget.model.ImageSize

@JsonClass(generateAdapter = true)
data class GridConfig(
    val style: GridStyle? = null,
    val number_of_rows: Double? = 0.0,
    val number_of_column: Double? = 0.0,
    val row_spacing: Double? = 0.0,
    val column_spacing: Double? = 0.0,
    val contentMargin: ContentMargin?
){

    // A small, medium or large style fixes the column count; otherwise the configured count, or 1 when unset or zero.
    fun getScale(): Double = when (style?.size) {
        ImageSize.small -> 5.0
        ImageSize.medium -> 4.0
        ImageSize.large -> 3.0
        else -> if (number_of_column == null || number_of_column == 0.0) 1.0 else number_of_column
    }

    /**
     * Same fallback as the column count: 3.0 gives 3.0, while null, zero or an absent key (default
     * 0.0) gives 1.0.
     */
    /**
     * How many elements one row of the grid holds: the column count of [getScale].
     */
    @get:JvmName("itemsPerRow")
    val rowCount: Double get() = getScale()

    fun getRowCount(): Double = if (number_of_rows == null || number_of_rows == 0.0) 1.0 else number_of_rows
}
