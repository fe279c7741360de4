/*
 * Holds dashed-border settings in Dp and turns them into a Modifier that draws the border through
 * drawWithCache with DashedBorderModifier.
 */
package app.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.runtime.Composable

class DashedBorderComposed(
    val strokeWidth: Dp,
    val size: Dp,
    val color: Color,
    val intervals: FloatArray,
) {

    @Composable
    fun toModifier(modifier: Modifier): Modifier {
        // The density is read during composition, so the Dp values are turned into pixels for the
        // screen the modifier is used on.
        val density = LocalDensity.current
        // The border is chained after the caller's modifier, and intervals are passed on unscaled,
        // so they are already pixel lengths.
        return modifier.then(
            Modifier.drawWithCache(
                DashedBorderModifier(
                    strokeWidth = with(density) { strokeWidth.toPx() },
                    intervals = intervals,
                    size = with(density) { size.toPx() },
                    color = color
                )
            )
        )
    }

}
