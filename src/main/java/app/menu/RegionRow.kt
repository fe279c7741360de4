/*
 * Composable region-selection row that has the same title and icon as RegionItem but uses
 * RegionItemClick for its click.
 */
package app.menu

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.navigation.AppRouter
import app.ui2.ListItem
import theme.omniful.hachiko.R

internal class RegionRow(private val host: AppRouter) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // RegionItemClick is rebuilt on every recomposition because it is not remembered.
        ListItem(
            title = androidx.compose.ui.res.stringResource(R.string.select_region),
            icon = R.drawable.earth_icon,
            onClick = RegionItemClick(host)
        )
    }
}
