/*
 * Draws the account deletion row in a lazy list with a localized title and lock icon; a tap runs a
 * CloseSheetAction built from the router passed in.
 */
package app.menu

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.navigation.AppRouter
import app.ui2.ListItem
import theme.omniful.hachiko.R

internal class AccountDeletionItem(
    private val navigator: AppRouter
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        ListItem(
            title = stringResource(R.string.account_deletion),
            icon = R.drawable.lock_icon,
            onClick = CloseSheetAction(navigator)
        )
    }
}
