package app.menu

import app.navigation.AppRouter
import app.navigation.Screen

internal class LocateUsClick(private val host: AppRouter) : () -> Unit {
    override fun invoke() {
        // Goes by a route string through AppRouter's static helper, not through host.navigate.
        AppRouter.openRoute(host, Screen.AccountScreen.route)
    }
}
