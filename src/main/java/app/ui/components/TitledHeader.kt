/*
 * Draws two strings as one Text: the first in the default surfaceTint colour, the second
 * overridden to the secondary colour, both in medium14.
 */
package app.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.theme.AppColors
import app.theme.AppTypography

@Composable
fun renderTitles(
    modifier: Modifier = Modifier,
    title: String,
    title2: String
) {
    Text(
        buildAnnotatedString {
            append(title)
            // A single space separates the parts, so "Total" and "5" read "Total 5".
            append(" ")
            withStyle(
                SpanStyle(color = AppColors.secondary)
            ) {
                append(title2)
            }
        },
        modifier,
        color = AppColors.surfaceTint,
        style = AppTypography.medium14()
    )
}
