/*
 * Navigates the router to the login screen and passes false as the flag argument.
 */
package app.menu

import app.navigation.AppRouter
import app.navigation.Screen

class NavigateToRatingAction(
    private val navigator: AppRouter
) : () -> Unit {
    override operator fun invoke() {
        navigator.navigateToScreen(Screen.LoginScreen, false)
    }
}
