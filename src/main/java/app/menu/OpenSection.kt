/*
 * A no-argument callback that opens the address screen through the router, passing false.
 */
package app.menu

import app.navigation.AppRouter
import app.navigation.Screen

internal class OpenSection(
    private val navigator: AppRouter
) : () -> Unit {

    override fun invoke() {
        navigator.navigateToScreen(Screen.AddressScreen, false)
    }
}
