/*
 * Click handler that opens the wishlist screen, passing false to navigateToScreen.
 */
package app.menu

import app.navigation.AppRouter
import app.navigation.Screen

internal class WishlistClick(private val host: AppRouter) : () -> Unit {
    override fun invoke() {
        host.navigateToScreen(Screen.MyWishlistScreen, false)
    }
}
