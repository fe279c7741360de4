/*
 * Draws the help row in a lazy list; a tap only sets the shared Boolean state to true, and the
 * owner of that state must react and reset it.
 */
package app.menu

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.ui2.ListItem
import theme.omniful.hachiko.R

internal class HelpItem(
    private val state: MutableState<Boolean>
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        ListItem(
            title = stringResource(R.string.help),
            icon = R.drawable.contact_support_icon,
            onClick = { state.value = true }
        )
    }
}
