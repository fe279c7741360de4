/*
 * Draws a full-width, centred chip with an icon and a label on a white, clickable background. The
 * selected flag sets a single colour that tints the icon and the label alike.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.modifiers.clickable

@Composable
fun renderFilterChip(
    modifier: Modifier = Modifier,
    iconRes: Int,
    text: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // A selected chip uses the primary colour and an unselected one uses the surface tint.
    val color = if (selected) AppColors.primary else AppColors.surfaceTint

    // The caller's modifier is applied first, so its size and padding wrap the white background
    // and the click area.
    val baseModifier = modifier.background(Color.White).clickable { onClick() }
    Row(
        modifier = baseModifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The content description stays the same whatever label the chip shows.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = "Sort Filter Icon",
            tint = color
        )
        Text(
            text = text,
            modifier = Modifier.padding(vertical = 9.dp).padding(start = 6.25.dp),
            color = color,
            style = AppTypography.semibold14()
        )
    }
}
