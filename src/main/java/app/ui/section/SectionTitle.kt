package app.ui.section

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography

/**
 * Heading above a section of a screen, inset 16dp on both sides like the cards under it.
 */
@Composable
fun SectionTitle(
    modifier: Modifier = Modifier,
    text: String
) {
    Text(
        text = text,
        modifier = modifier.padding(horizontal = 16.dp),
        color = AppColors.secondary,
        style = AppTypography.semibold14()
    )
}
