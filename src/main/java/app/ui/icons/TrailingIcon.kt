package app.ui.icons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.theme.AppColors
import app.ui.showNextIcon

/**
 * The "next" chevron at the end of a link row, tinted [color] and mirrored in right-to-left
 * layouts.
 */
@Composable
fun TrailingIcon(modifier: Modifier = Modifier, color: Color = AppColors.primary) =
    showNextIcon(modifier = modifier, tint = color)
