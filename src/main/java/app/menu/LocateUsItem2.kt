/*
 * Account-menu row for locating stores: a click asks the router to open the store screen and
 * passes the account screen's route as the origin.
 */
package app.menu

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.navigation.AppRouter
import app.navigation.Screen
import app.ui2.ListItem
import theme.omniful.hachiko.R

/**
 * Unlike AboutUsItem2, this row publishes no analytics event of its own and needs only the router.
 */
class LocateUsItem2(
    private val navigator: AppRouter
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope) {
        // Opens the store screen as seen from the account menu; that screen sends locate_us_viewed.
        ListItem(
            title = stringResource(R.string.locate_us),
            leadingIconRes = R.drawable.locate_us_icon,
            onClick = { navigator.navigateToStore(Screen.AccountScreen.route) }
        )
    }
}
