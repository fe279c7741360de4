package app.ui.modifiers

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Offsets and radius stay in Dp and become pixels at draw time.
 */
data class ShadowStyle(
    val offsetX: Dp,
    val offsetY: Dp,
    val radius: Dp,
    val color: Color
) {
    companion object {
        /** The same style given in plain dp numbers. */
        operator fun invoke(offsetX: Float, offsetY: Float, radius: Float, color: Color) =
            ShadowStyle(offsetX.dp, offsetY.dp, radius.dp, color)
    }

    /** The same style as named by the card layouts: x and y offset and blur radius in dp. */
    constructor(color: Color, xOffset: Float, yOffset: Float, blurRadius: Float) :
        this(xOffset.dp, yOffset.dp, blurRadius.dp, color)
}
