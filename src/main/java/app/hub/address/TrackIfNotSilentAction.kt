/*
 * Action that navigates to the home screen route, or does nothing when it was constructed with
 * silent set to true.
 */
package app.hub.address

import app.navigation.AppRouter
import app.navigation.Screen

internal class TrackAddressDeliveryToHomeIfNeededAction(
    val silent: Boolean,
    val router: AppRouter
) : () -> Unit {
    override fun invoke() {
        if (!silent) {
            router.navController.navigate(Screen.HomeScreen.route)
        }
    }
}
