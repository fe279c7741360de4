/*
 * Composition local for AppRouter; reading it unprovided throws an error.
 */
package app.navigation

import androidx.compose.runtime.compositionLocalOf

object AppNavigatorHolder {
    val appNavigator =
        compositionLocalOf<AppRouter> {
            error("No AppNavigator found!")
        }
}
