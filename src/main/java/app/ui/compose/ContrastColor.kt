package app.ui.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/**
 * isLightColor is computed only when it is not passed. copy() keeps the old value unless it is
 * given again.
 */
private data class ContrastColor(
    val color: Color = Color.Unspecified,
    val isLightColor: Boolean = color.luminance() > 0.5f,
    val ensureContrast: Boolean = true,
    val transformColor: (Color) -> Color = transformColorForLightContent
) {
    // The transform function takes part in equals but not in the hash
    override fun hashCode(): Int {
        // Every hashed field is also compared by equals, so equal objects still share a hash.
        var result = color.hashCode()
        result = 31 * result + isLightColor.hashCode()
        result = 31 * result + ensureContrast.hashCode()
        return result
    }
}
