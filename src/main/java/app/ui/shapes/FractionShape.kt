/*
 * Clip outline for the progress indicator halves: the two fractions are scaled by the current
 * width, and the result is a full-height rectangle between the two positions.
 */
package app.ui.shapes

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * Rectangle covering the horizontal band between [startFraction] and [endFraction] of the width,
 * kept at least one pixel wide.
 */
class FractionShape(val startFraction: Float, val endFraction: Float) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        val scaledStart = startFraction * size.width
        val maxStart = size.width - 1.0f
        // The start is capped at one pixel before the right edge and the end is raised to at least
        // one pixel. With width 100, startFraction 1 gives 100, capped to 99, and endFraction 0
        // gives 0, raised to 1.
        val coerceAtLeast: Float = if (scaledStart > maxStart) maxStart else scaledStart
        val scaledEnd = endFraction * size.width
        return Outline.Rectangle(
            Rect(coerceAtLeast, 0.0f, if (scaledEnd < 1.0f) 1.0f else scaledEnd, size.height)
        )
    }
}
