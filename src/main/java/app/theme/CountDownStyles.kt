package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * Styles of the countdown timer widget: its title and subtitle in the app's text color, and the
 * four counters in the color the widget sets.
 */
val TextColor: Color
    get() = AppColors.secondary

@Composable
fun titleTextStyle(): TextStyle = AppTypography.semibold16()

@Composable
fun subtitleTextStyle(): TextStyle = AppTypography.regular14()

@Composable
fun counterTextStyle(): TextStyle = AppTypography.semibold14()

/**
 * The widget's color string as a color; see [AppColors.parseColor].
 */
fun parseColor(value: String?): Color = AppColors.parseColor(value)
