package apptheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.theme.AppColors
import app.theme.AppTypography

/*
 * The colours and text styles of the sign-in screens, taken from [AppColors] and [AppTypography].
 */

val PrimaryColor: Color get() = AppColors.primary

val AccentColor: Color get() = AppColors.accent

val ShadowColor: Color get() = AppColors.shadow

@Composable
fun headingStyle(): TextStyle = AppTypography.titleLarge()

@Composable
fun bodyStyle(): TextStyle = AppTypography.body()

@Composable
fun linkStyle(): TextStyle = AppTypography.label()
