package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/*
 * The colours and text styles of the store screen, taken from [AppColors] and [AppTypography].
 */

val PrimaryColor: Color get() = AppColors.primary

val SecondaryTextColor: Color get() = AppColors.secondaryText

val OverlayColor: Color get() = AppColors.dividerGray

@Composable
fun bodyLargeStyle(): TextStyle = AppTypography.semibold16()

@Composable
fun bodySmallStyle(): TextStyle = AppTypography.regular12()

@Composable
fun buttonTextStyle(): TextStyle = AppTypography.buttonLabel()
