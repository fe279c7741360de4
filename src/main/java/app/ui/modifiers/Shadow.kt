package app.ui.modifiers

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Offsets and radius stay in Dp and become pixels at draw time.
 */
data class ShadowStyle(
    val offsetX: Dp,
    val offsetY: Dp,
    val radius: Dp,
    val color: Color
)
