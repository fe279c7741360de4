/*
 * Composable list row for the addresses entry, whose click handler is an OpenSection built from
 * the router.
 */
package app.menu

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.navigation.AppRouter
import app.ui2.ListItem
import theme.omniful.hachiko.R

internal class AddressesItem(private val host: AppRouter) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // The handler is created again on each recomposition rather than remembered.
        ListItem(
            title = androidx.compose.ui.res.stringResource(R.string.addresses),
            icon = R.drawable.distance_icon,
            onClick = OpenSection(host)
        )
    }
}
