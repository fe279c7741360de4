/*
 * Renders a title in medium 20 typography and the secondary theme color; fillMaxWidth is chained
 * after the caller's modifier.
 */
package app.pages2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.AppColors
import app.theme.AppTypography

@Composable
fun TitleText(
    title: String,
    modifier: Modifier = Modifier

) = Text(
    modifier = modifier.fillMaxWidth(),
    text = title,
    style = AppTypography.medium20(),
    color = AppColors.secondary,
)
