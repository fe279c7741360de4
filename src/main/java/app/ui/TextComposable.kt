/*
 * Renders the given text in warningAmber with the loose regular 14 style, setting the colour both
 * directly and on the copied style.
 */
package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.theme.AppColors
import app.theme.AppTypography

@Composable
fun TextComposable(text: String) {
    Text(
        text = text,
        color = AppColors.warningAmber,
        style = AppTypography.regular14Loose().copy(
            color = AppColors.warningAmber
        )
    )
}
