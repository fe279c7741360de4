/*
 * Base for shapes that draw themselves into a Compose DrawScope at a fixed integer width and
 * height.
 */
package graphics.shape

import androidx.compose.ui.graphics.drawscope.DrawScope

abstract class Drawable2(
    @JvmField val width: Int,
    @JvmField val height: Int
) {
    abstract fun draw(c: DrawScope)
}
