/*
 * Builds a shape whose outline is a row of ovals across the width, so a background or clip drawn
 * with it shows evenly spaced dots.
 */
package app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

data class DottedShape(val step: Dp) : Shape {
    /** A dotted shape with one dot every [step] dp. */
    constructor(step: Int) : this(step.dp)

    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        return Outline.Generic(
            Path().apply {
                val stepPx = with(density) { step.toPx() }
                // The dot count is rounded, and the spacing is then stretched to fit. With a 100px
                // width and a 30px step, 3.33 rounds to 3 dots spaced 33.3px apart.
                val iteration = (size.width / stepPx).roundToInt()
                val points = size.width / iteration
                // Each dot takes half of its slot's width and the full height, leaving an equal
                // gap after it.
                val dotSize = Size(points / 2, size.height)

                // When the width is less than half a step, iteration is 0 and no oval is added, so
                // the outline is empty.
                repeat(iteration) {
                    val origin = Offset(it * points, 0f)
                    addOval(
                        Rect(
                            offset = origin,
                            size = dotSize,
                        )
                    )
                }

                close()
            }
        )
    }
}
