/*
 * Sends the user to the login screen, passing false to the router, and then turns the shared
 * loading flag off.
 */
package app.cart3

import androidx.compose.runtime.MutableState
import app.navigation.AppRouter
import app.navigation.Screen

class ClearCartAction(
    private val loading: MutableState<Boolean>,
    private val navigator: AppRouter
) : () -> Unit {
    override fun invoke() {
        navigator.navigateToScreen(Screen.LoginScreen, false)
        loading.value = false
    }
}
