/*
 * Runs inside the cache block of drawWithCache, and the returned DrawResult keeps the same draw
 * object for every frame until the cache is rebuilt.
 */
package app.ui

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.graphics.Color

/** Draws a [DashedBorderDraw] behind the content from a drawWithCache block. */
class DashedBorderModifier(
    private val strokeWidth: Float,
    private val intervals: FloatArray,
    private val size: Float,
    private val color: Color,
) : (CacheDrawScope) -> DrawResult {
    /**
     * The DashedBorderDraw is built once for each cache build, not once for each frame.
     */
    override fun invoke(drawScope: CacheDrawScope): DrawResult {
        return drawScope.onDrawBehind(
            DashedBorderDraw(
                strokeWidth = strokeWidth,
                size = size,
                color = color,
                intervals = intervals,
            )
        )
    }
}
