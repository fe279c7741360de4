/*
 * Draws a full-width divider with a label centered on it, so the text appears to break the line.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Box holding a divider line and a text drawn over a background with horizontal padding.
 */
@Composable
internal fun Column(
    modifier: Modifier = Modifier,
    text: String
) {
    // Center alignment places both children at the box's middle, putting the text over the middle
    // of the divider.
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        HorizontalDivider(Modifier.fillMaxWidth(), 1.dp, app.theme.AppColors.midGray)
        // Drawn after the divider, so its white background covers the line under the label, and
        // the 6 dp side padding leaves a gap between line and text.
        Text(
            text = text,
            color = app.theme.AppColors.surfaceTint,
            style = app.theme.AppTypography.medium12(),
            modifier = Modifier.background(app.theme.AppColors.white).padding(
                start = 6.dp,
                end = 6.dp
            )
        )
    }
}
