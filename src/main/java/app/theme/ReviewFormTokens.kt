package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/*
 * The colours and text styles of the write-review form, taken from [AppColors] and [AppTypography].
 */

val AccentColor: Color get() = AppColors.accent

val BorderGray: Color get() = AppColors.borderGray

val MidGray: Color get() = AppColors.midGray

@Composable
fun lightBackgroundColor(): Color = AppColors.primaryFaint

@Composable
fun caption(): TextStyle = AppTypography.caption()

@Composable
fun regular14Loose(): TextStyle = AppTypography.regular14Loose()

@Composable
fun semibold16(): TextStyle = AppTypography.semibold16()
