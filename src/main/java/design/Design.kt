package design

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.theme.AppColors
import app.theme.AppTypography

/** The map screen's names for the app's palette and text styles. */
val Primary: Color get() = AppColors.primary

val DividerColor: Color get() = AppColors.dividerGray

val Grey: Color get() = AppColors.gray

/** A panel's headline. */
@Composable
fun titleStyle(): TextStyle = AppTypography.semibold16()

/** The smaller text under a headline. */
@Composable
fun captionStyle(): TextStyle = AppTypography.regular12()
