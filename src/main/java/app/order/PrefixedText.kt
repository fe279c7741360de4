/*
 * Draws the given text with a leading plus sign, in the accent colour and medium 18 style.
 */
package app.order

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.theme.AppColors
import app.theme.AppTypography

@Composable
fun PrefixedText(text: String) {
    Text(
        text = "+$text",
        color = AppColors.accent,
        style = AppTypography.medium18()
    )
}
