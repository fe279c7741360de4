/*
 * Draws a dashed rounded rectangle over the whole draw area, built from pixel values.
 */
package app.ui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

class DashedBorderDraw(
    val strokeWidth: Float,
    val size: Float,
    val color: Color,
    val intervals: FloatArray,
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        // The rectangle has no explicit bounds, so it covers the full DrawScope; size is used for
        // both corner radii, and the dash pattern starts at phase 0.
        drawScope.drawRoundRect(
            color = color,
            cornerRadius = CornerRadius(size, size),
            style = Stroke(
                width = strokeWidth,
                pathEffect = PathEffect.dashPathEffect(intervals, 0f)
            )
        )
    }
}
