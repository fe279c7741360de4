/*
 * Bundles a fixed string and color into an object that can be invoked as a composable, drawing the
 * text in the medium14 style with that color.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.AppTypography

class ColoredTextLambda(private val text: String, private val color: Color) {
    @Composable
    operator fun invoke() {
        androidx.compose.material3.Text(
            text = text,
            color = color,
            style = AppTypography.medium14().copy(color = color)
        )
    }
}
