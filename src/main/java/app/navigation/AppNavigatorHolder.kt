package app.navigation

import androidx.compose.runtime.compositionLocalOf

val appNavigator =
    compositionLocalOf<AppRouter> {
        error("No AppNavigator found!")
    }
