/*
 * Composable row for the locate-us entry. Its LocateUsClick opens the store screen with the
 * account screen route as the origin.
 */
package app.menu

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.navigation.AppRouter
import app.ui2.ListItem
import theme.omniful.hachiko.R

internal class LocateUsItem(private val host: AppRouter) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // The handler is created again on every recomposition instead of being remembered.
        ListItem(
            title = androidx.compose.ui.res.stringResource(R.string.locate_us),
            icon = R.drawable.locate_us_icon,
            onClick = LocateUsClick(host)
        )
    }
}
