package app.menu

import app.navigation.AppRouter
import app.navigation.Screen

internal class LocateUsClick(private val host: AppRouter) : () -> Unit {
    override fun invoke() {
        // The store screen, with the account menu as where it was opened from.
        host.navigateToStore(Screen.AccountScreen.route)
    }
}
