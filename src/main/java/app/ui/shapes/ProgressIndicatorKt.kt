package app.ui.shapes

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import ui.text.ShapePaths

/**
 * Composable function to draw first half.
 *
 * This function draws the first half of the progress indicator, representing the start section.
 * It takes the fraction, brush, and a painter as parameters to define the appearance.
 *
 * @param fraction progress percentage denoting the progress of the progress bar, must be in the range [0..1]
 * @param brush Brush for the progress color
 * @param rtl a boolean indicating whether the RTL layout
 * @param backArrowPainter painter drawn instead of the star shape when not null
 */
@Composable
fun drawStartIndicator(fraction: Float, brush: Brush, rtl: Boolean, backArrowPainter: Painter?) {
    val shape = if (rtl) {
        // At exactly 0 or 1 the LTR band is kept, so at 1 the one-pixel sliver stays at the right
        // edge rather than being mirrored to the left.
        if (fraction == 1f || fraction == 0f) FractionShape(fraction, 1f) else FractionShape(0f, 1 - fraction)
    } else {
        FractionShape(fraction, 1f)
    }
    // The clip limits the star or painter to this band. The end indicator covers the rest.
    Canvas(modifier = Modifier.fillMaxSize().clip(shape)) {
        if (backArrowPainter != null) {
            // The painter is drawn in a square as tall as the canvas, at its leading corner.
            val iconSize = Size(size.height, size.height)
            with(backArrowPainter) { draw(iconSize) }
        } else {
            val starShape = Path()
            ShapePaths.drawStarPath(starShape, size)
            // Unspecified is filled with its own colour. Solid is only outlined, in shadowColor
            // with a stroke as wide as alpha, so this part shows the unreached track.
            when (brush) {
                is Brush.Unspecified -> drawPath(starShape, brush.getColor(), style = Fill)
                is Brush.Solid -> drawPath(starShape, brush.shadowColor, style = Stroke(width = brush.alpha))
            }
        }
    }
}

/**
 * Composable function to draw second half.
 *
 * This function draws the second half of the progress indicator, representing the end section.
 * It takes the fraction, brush, and a painter as parameters to define the appearance.
 *
 * @param fraction progress percentage denoting the progress of the progress bar, must be in the range [0..1]
 * @param brush Brush for the progress color
 * @param rtl a boolean indicating whether the RTL layout
 * @param backArrowPainter painter drawn instead of the star shape when not null
 */
@Composable
fun drawEndIndicator(fraction: Float, brush: Brush, rtl: Boolean, backArrowPainter: Painter?) {
    val shape = if (rtl) {
        // Mirrors the start indicator. At 0 and 1 the LTR band is kept, so the two halves still
        // meet at the same edge.
        if (fraction == 0f || fraction == 1f) FractionShape(0f, fraction) else FractionShape(1 - fraction, 1f)
    } else {
        FractionShape(0f, fraction)
    }
    Canvas(modifier = Modifier.fillMaxSize().clip(shape)) {
        if (backArrowPainter != null) {
            val iconSize = Size(size.height, size.height)
            with(backArrowPainter) { draw(iconSize) }
        } else {
            val starShape = Path()
            ShapePaths.drawStarPath(starShape, size)
            // Filling and then stroking in the same colour keeps the outline the same width as the
            // start indicator's stroke.
            this.drawPath(starShape, brush.getColor(), style = Fill)
            this.drawPath(starShape, brush.getColor(), style = Stroke(width = if (brush is Brush.Solid) brush.alpha else 1f))
        }
    }
}

/**
 * Composable for progress indicator.
 *
 * This composable displays a progress indicator with a start and end section, using the
 * specified fraction, style, and painters.
 *
 * @param fraction progress percentage denoting the progress of the progress bar, must be in the range [0..1]
 * @param modifier The modifier to apply to the progress bar.
 * @param style Brush for the progress color
 * @param startItem painter for the start section, or null to draw the star shape
 * @param endItem painter for the end section, or null to draw the star shape
 */
@Composable
fun ProgressIndicator(
    fraction: Float,
    modifier: Modifier = Modifier,
    style: Brush,
    startItem: Painter? ,
    endItem: Painter?) {

    val layoutDirection = LocalLayoutDirection.current
    Box(modifier = modifier) {
        // Both fill the Box and clip to complementary bands. In LTR with fraction 0.4 and width
        // 200, the end indicator covers 0 to 80 and the start indicator covers 80 to 200. The end
        // indicator is drawn first, so the start indicator sits on top.
        drawEndIndicator(fraction, style, layoutDirection == LayoutDirection.Rtl, endItem)
        drawStartIndicator(fraction, style, layoutDirection == LayoutDirection.Rtl, startItem)
    }
}
