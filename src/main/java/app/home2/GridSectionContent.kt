/*
 * Lays out a grid's elements as a wrapping row inside a lazy list item, with padding from the grid
 * config's content margin and the spacings passed in. The config's style type picks the renderer:
 * circles, no style, or gallery; any other type renders no elements but keeps the padded row.
 * Every element gets a square slot of itemWidth dp.
 */
package app.home2

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import app.ui.lazy.LazyItemContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.util.ListUtils
import app.widget.model.DisplayMode
import com.network.core.dto.pages.Grid
import com.network.core.dto.pages.GridConfig

internal class GridSectionContent(
    private val gridConfig: GridConfig,
    private val context: Context,
    private val horizontalSpacing: Float,
    private val verticalSpacing: Float,
    private val grid: Grid,
    private val itemWidth: Double
) : LazyItemContent {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    override fun invoke(p1: LazyItemScope) {
        // rowCount caps the items per row, so 3 yields rows of at most three slots before
        // wrapping.
        val numberOfColumns = gridConfig.rowCount.toInt()
        val contentPadding = gridConfig.contentMargin
        // Each padding side falls back to 0 dp when contentMargin or that side is null; the values
        // are used as dp.
        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = contentPadding?.getLeft(context)?.dp ?: 0.dp,
                    end = contentPadding?.getRight(context)?.dp ?: 0.dp,
                    top = contentPadding?.getTop(context)?.dp ?: 0.dp,
                    bottom = contentPadding?.getBottom(context)?.dp ?: 0.dp
                ),
            horizontalArrangement = Arrangement.spacedBy(horizontalSpacing.dp),
            verticalArrangement = Arrangement.spacedBy(verticalSpacing.dp),
            maxItemsInEachRow = numberOfColumns
        ) {

            val style = gridConfig.style
            when (style?.type) {
                DisplayMode.circles -> {
                    // The loop count comes from the element list size, so indices stay in range;
                    // elements that come back null are skipped and leave no slot.
                    repeat(grid.elements?.size ?: 0) { index ->
                        val element = ListUtils.getOrNull(index, grid.elements ?: emptyList())
                        if (element != null) {
                            // Circle items always get a fixed ratio of 1, unlike the unstyled
                            // branch, which derives a ratio per element.
                            renderVideoElement(
                                Modifier.size(itemWidth.dp),
                                element,
                                1f
                            )
                        }
                    }
                }

                null -> {
                    repeat(grid.elements?.size ?: 0) { index ->
                        // Ratio of the element's size values, computed once per position
                        val ratio = remember {
                            val width = (grid.elements?.get(index)?.value?.aspectWidth ?: 0f).toFloat()
                            val height = grid.elements?.get(index)?.value?.aspectHeight?.toFloat() ?: 0f
                            width / height
                        }
                        val element = ListUtils.getOrNull(index, grid.elements ?: emptyList())
                        if (element != null) {
                            renderGridItem(
                                Modifier.size(itemWidth.dp),
                                element,
                                ratio
                            )
                        }
                    }
                }

                DisplayMode.gallery -> {
                    // Within this branch the style's type is gallery, so style is non-null and the
                    // !! cannot throw.
                    val imageSize = style!!.imageSize?.ratio
                    repeat(grid.elements?.size ?: 0) { index ->
                        val element = ListUtils.getOrNull(index, grid.elements ?: emptyList())
                        if (element != null) {
                            // style.value is converted to a float, defaulting to 0, and the image
                            // size ratio may be null.
                            renderImageElement(
                                Modifier.size(itemWidth.dp),
                                element,
                                style.value?.toFloat() ?: 0f,
                                imageSize
                            )
                        }

                    }
                }

                else -> {}
            }
        }
    }
}
