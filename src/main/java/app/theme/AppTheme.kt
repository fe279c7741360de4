/*
 * Wraps the screens in MaterialTheme using a light colour scheme built from AppColors and the
 * default Material typography. It also colours the status bar with the scheme's primary colour and
 * asks for dark status bar icons.
 */
package app.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowInsetsControllerCompat
import app.context.ActivityUtils
/**
 * Built once, when the file is first loaded, so it keeps AppColors.primary as it was at that
 * moment; a later assignment to that var does not reach this scheme.
 */
val lightColors = lightColorScheme(
    primary = AppColors.primary,
    onPrimary = AppColors.white,
    secondary = AppColors.errorRed,
    background = AppColors.white,
    onBackground = AppColors.black,
    surface = AppColors.white,
    onSurface = AppColors.black,
).also { mutableStateOf(it) }

@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    val colors = lightColors

    val contexts = LocalContext.current
    val activity = ActivityUtils.findActivity(contexts)

    if (dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val context = LocalContext.current
    }

    val view = LocalView.current
    if (!view.isInEditMode) {
        // Runs after each successful composition, so the bar colour is applied again on every
        // recomposition. It is skipped in editor previews, and it does nothing when no activity is
        // found.
        SideEffect {
            val activity = activity ?: return@SideEffect
            val window = activity.window
            val statusBarColor = colors.primary.toArgb()
            window.statusBarColor = statusBarColor
            WindowInsetsControllerCompat(window, view).isAppearanceLightStatusBars =
                true
        }
    }

    MaterialTheme(
        colorScheme = colors,
        typography = indication,
        content = content
    )
}
