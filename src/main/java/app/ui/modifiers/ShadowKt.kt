/*
 * Draws a soft shadow in the shape's outline behind the content, then clips the content to that
 * shape.
 */
package app.ui.modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb

fun Modifier.shadow(shadowStyle: ShadowStyle, shape: Shape): Modifier {
    // drawBehind comes before clip in the chain, so the clip shapes the content but not the
    // shadow, which can spread past the bounds.
    return this
        // draw shadow
        .drawBehind {
            drawIntoCanvas { canvas ->
                val paint =
                    Paint()
                        .apply {
                            val transparent = Color.Transparent
                            asFrameworkPaint()
                                .apply {
                                    // The fill is transparent so that only the framework shadow
                                    // layer shows, with its radius and offsets converted from dp
                                    // to pixels.
                                    color = transparent.toArgb()
                                    setShadowLayer(
                                        shadowStyle.radius.toPx(),
                                        shadowStyle.offsetX.toPx(),
                                        shadowStyle.offsetY.toPx(),
                                        shadowStyle.color.toArgb()
                                    )
                                }
                        }

                // The outline is rebuilt from the current size and layout direction on every draw.
                canvas.drawOutline(shape.createOutline(size, layoutDirection, this), paint)
            }
        }.clip(shape)
}
