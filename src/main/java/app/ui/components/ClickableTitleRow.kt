/*
 * Renders a one-line header with a title that takes all the leftover width and an optional
 * subtitle at the trailing edge; only the subtitle responds to clicks, by calling onCLickTittle2.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.modifiers.onClickAction

@Composable
fun renderClickableTitle(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    onCLickTittle2: () -> Unit
) {
    Row(
        modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1F, true) fills the remaining width, which pushes the subtitle to the end of the
        // row.
        Text(
            title,
            Modifier.weight(1F, true),
            color = AppColors.secondary,
            style = AppTypography.semibold16()
        )

        // With a null subtitle nothing is drawn, so onCLickTittle2 can never fire.
        subtitle?.let {
            Text(
                it,
                Modifier.onClickAction { onCLickTittle2() },
                color = AppColors.primary,
                style = AppTypography.medium14()
            )
        }
    }
}
