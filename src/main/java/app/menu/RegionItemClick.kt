/*
 * Click handler that calls navigateToScreen with the currency selection screen and false.
 */
package app.menu

import app.navigation.AppRouter
import app.navigation.Screen

internal class RegionItemClick(private val host: AppRouter) : () -> Unit {
    override fun invoke() {
        host.navigateToScreen(Screen.SelectCurrencyScreen, false)
    }
}
