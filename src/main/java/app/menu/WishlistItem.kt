/*
 * Composable row for the wishlist entry, whose click opens the wishlist screen through
 * WishlistClick.
 */
package app.menu

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.navigation.AppRouter
import app.ui2.ListItem
import theme.omniful.hachiko.R

internal class WishlistItem(private val host: AppRouter) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // WishlistClick is created again on each recomposition rather than remembered.
        ListItem(
            title = androidx.compose.ui.res.stringResource(R.string.my_wishlist),
            icon = R.drawable.favorite_icon,
            onClick = WishlistClick(host)
        )
    }
}
