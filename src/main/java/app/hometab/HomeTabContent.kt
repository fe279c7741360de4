/*
 * Shows one of four tab screens above a bottom navigation bar and switches between them by tab
 * index. The index lives in one saveable int state that starts at 0. The bar draws its items from
 * the tabs list in order, and each item's click writes its position into that state, which
 * recomposes the Box to the matching screen. The order of the tabs list therefore has to match the
 * order of the when branches.
 */
package app.hometab

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.cart3.CartScreen
import app.home2.ComponentLayouts
import app.menu.showAccount
import app.navigation.AppNavigatorHolder
import theme.omniful.hachiko.R
import ui.home.HomeContent as CategoriesContent

/**
 * The home route: the tab chosen in the bottom bar (home page, categories, cart or account) above
 * the bar. The chosen tab is kept across recreation.
 */
@Composable
fun HomeTabContent() {
    // Only the cart tab uses the router, for its nav controller.
    val router = AppNavigatorHolder.appNavigator.current
    // rememberSaveable keeps the index through configuration changes and saved-state restoration,
    // so the user returns to the same tab.
    val tab = rememberSaveable { mutableIntStateOf(0) }
    // A tab's position in this list is its index. For example, the cart pair sits at position 2,
    // which the when below maps to CartScreen.
    val tabs = listOf(
        R.string.home to Icons.Filled.Home,
        R.string.categories to Icons.Filled.Category,
        R.string.cart to Icons.Filled.ShoppingCart,
        R.string.account to Icons.Filled.Person,
    )
    Column {
        // weight(1f) gives the content all the height the bar does not take, which keeps the bar
        // pinned to the bottom.
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // else catches 3 and any other value, so an index outside 0 to 2 shows the account
            // screen.
            when (tab.intValue) {
                0 -> ComponentLayouts.HomeScreen()
                1 -> CategoriesContent()
                2 -> CartScreen(router.navController)
                else -> showAccount()
            }
        }
        NavigationBar(containerColor = Color.White) {
            // Each Pair is destructured into the label resource and the icon. The icon has no
            // content description because the label text already names the tab.
            tabs.forEachIndexed { index, (label, icon) ->
                NavigationBarItem(
                    selected = tab.intValue == index,
                    onClick = { tab.intValue = index },
                    icon = { Icon(icon, contentDescription = null) },
                    label = { Text(stringResource(label)) },
                )
            }
        }
    }
}
