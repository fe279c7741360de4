/*
 * Click handler that calls navigateToScreen with the wishlist screen and false.
 */
package app.menu

import app.navigation.AppRouter
import app.navigation.Screen

internal class WishlistItemClick(private val host: AppRouter) : () -> Unit {
    override fun invoke() {
        host.navigateToScreen(Screen.MyWishlistScreen, false)
    }
}
