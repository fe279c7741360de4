/*
 * Composable notifications row whose click sets the shared expanded flag to true through
 * NotificationsClick.
 */
package app.menu

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.ui2.ListItem
import theme.omniful.hachiko.R

internal class NotificationsItem2(private val expanded: MutableState<Boolean>) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // remember, keyed on the flag, reuses one NotificationsClick across recompositions until a
        // different MutableState arrives.
        ListItem(
            title = androidx.compose.ui.res.stringResource(R.string.notifications),
            icon = R.drawable.notifications_icon,
            onClick = remember(expanded) { NotificationsClick(expanded) }
        )
    }
}
