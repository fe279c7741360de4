/*
 * Draws the orders row in a lazy list; a tap navigates to the order screen through the router,
 * passing the same false flag as the other rows.
 */
package app.menu

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.navigation.AppRouter
import app.navigation.Screen
import app.ui2.ListItem
import theme.omniful.hachiko.R

internal class OrdersItem(
    private val navigator: AppRouter
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        ListItem(
            title = stringResource(R.string.orders),
            icon = R.drawable.local_mall_icon,
            onClick = { navigator.navigateToScreen(Screen.OrderScreen, false) }
        )
    }
}
