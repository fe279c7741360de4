package app.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Draws a dashed rounded-rect outline behind the content. size is the corner radius, and
 * intervals alternate on and off lengths in pixels.
 */
fun Modifier.dashedBorder(
    strokeWidth: Dp,
    size: Dp,
    color: Color,
    intervals: FloatArray = floatArrayOf(10f, 10f),
): Modifier = composed {
    DashedBorderComposed(strokeWidth, size, color, intervals).toModifier(this)
}
