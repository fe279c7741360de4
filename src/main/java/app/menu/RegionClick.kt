/*
 * Click handler that opens the currency selection screen, passing false to navigateToScreen.
 */
package app.menu

import app.navigation.AppRouter
import app.navigation.Screen

internal class RegionClick(private val host: AppRouter) : () -> Unit {
    override fun invoke() {
        host.navigateToScreen(Screen.SelectCurrencyScreen, false)
    }
}
