package com.calbedex.android_sdk.ui.view

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import calbedex.widget.LayoutConfig
import app.stories2.ItemProvider
import app.stories2.StoriesAdapter

/**
 * A custom [GridLayoutManager] that handles irregular bubble sizes (like for seen/unseen stories).
 * It mimics a "staggered" masonry effect by keeping track of populated height per column.
 */
class AsymmetricGridLayoutManager(
    context: Context,
    private val gridConfig: LayoutConfig,
    private val itemProvider: ItemProvider,
) : GridLayoutManager(
    context,
    gridConfig.attributes?.gridColumnCount
        ?: gridConfig.widget?.gridColumnsCount?.takeIf { it != 0 }
        ?: gridConfig.defaults.gridColumnCount,
) {

    /**
     * Zero means the first child gets none of extraItemHeight; every later child gets all of it.
     */
    private val firstItemScale: Float = 0f

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // The superclass lays out and attaches the children first. This pass then moves only the
        // children that are already attached.
        super.onLayoutChildren(recycler, state)

        if (recycler == null) {
            return
        }

        val sideMargin = gridConfig.itemSpacing()
        val internalPadding = gridConfig.itemBorderPadding()
        
        // Track the current Y position for each column
        val columnYPositions = IntArray(spanCount) { sideMargin / 2 }

        for (i in 0 until childCount) {
            val view = getChildAt(i) ?: continue
            val adapter = itemProvider as StoriesAdapter
            // The child's adapter position picks its story. A child with no story at that position
            // keeps the place the superclass gave it.
            val position = getPosition(view)
            val story = if (position > -1) adapter.items.getOrNull(position) else null
            
            if (story != null) {
                // The first item gets no extra height
                val scale = if (position == 0) {
                    firstItemScale
                } else {
                    1.0f
                }
                
                // Get height based on story state (unseen, flagged, seen)
                val bubbleHeight = when {
                    // Order matters: a story that is both seen and flagged gets the seen size.
                    story.isSeenAfterStoryDate() -> gridConfig.seenItemSize()
                    story.isFlagged() -> gridConfig.flaggedItemSize()
                    else -> gridConfig.itemSize()
                }

                // Account for additional text height if enabled in settings
                val additionalTextHeight = when {
                    story.isFlagged() -> if (gridConfig.flaggedTitlePosition() == 2) gridConfig.flaggedTitleHeight() + 8 else 0
                    !story.isSeenAfterStoryDate() -> {
                        // A null or zero title position falls back to the default.
                        val position = gridConfig.configuration?.itemNewLabelPosition.takeIf { it != 0 } ?: gridConfig.defaults.itemNewLabelPosition
                        if (position == 2) gridConfig.titleHeight() + 8 else 0
                    }
                    else -> 0
                }

                // Example: bubble 60, padding 4, margin 8, no title: 2 * (60 + 4) + 8 = 136.
                val itemHeight = (2 * (bubbleHeight + internalPadding)) + sideMargin + additionalTextHeight
                // With extraItemHeight 10 the first item stays 136 and later items become 146.
                val actualHeightForItem = (itemHeight + (gridConfig.extraItemHeight() * scale)).toInt()

                // Columns are filled round robin by position, not by the shortest column. With
                // spanCount 3, item 4 goes to column 1.
                val columnIndex = (position % spanCount)
                // This assumes every child has the same decorated width.
                val left = columnIndex * getDecoratedMeasuredWidth(view)
                val top = columnYPositions[columnIndex]
                val right = left + getDecoratedMeasuredWidth(view)
                val bottom = top + actualHeightForItem

                // Update tracking for this column
                columnYPositions[columnIndex] = bottom

                val params = view.layoutParams as RecyclerView.LayoutParams
                
                // Apply layout inside the item decoration insets
                view.layout(
                    left + getLeftDecorationWidth(view),
                    top + getTopDecorationHeight(view),
                    right - getRightDecorationWidth(view),
                    bottom - getBottomDecorationHeight(view),
                )
            }
        }
    }
}
