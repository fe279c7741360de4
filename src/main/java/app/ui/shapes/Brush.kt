/*
 * Sealed drawing styles for the progress indicator. Unspecified supplies a single fill colour.
 * Solid supplies a fill colour plus the shadowColor and alpha that the indicator uses as its
 * outline colour and stroke width.
 */
package app.ui.shapes

import androidx.compose.ui.graphics.Color

sealed class Brush(
    color: Color
) {
    companion object {
        val defaultBrush = Solid()
    }

    abstract fun getColor(): Color

    class Unspecified protected constructor() : Brush(color = Color(0)) {
        override fun getColor(): Color {
            return Color(0)
        }
    }

    class Solid : Brush(color = Color(4294953472)) {
        override fun getColor(): Color = color
        private val color = Color(4294953472)
        val shadowColor = Color(4287137928)
        val alpha: Float = 1f
    }
}
