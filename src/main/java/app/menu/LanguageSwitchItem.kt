/*
 * Composable row for the language switch, whose click runs ShowSupportDialog with the shared
 * expanded flag.
 */
package app.menu

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.ui2.ListItem
import theme.omniful.hachiko.R

internal class LanguageSwitchItem(private val expanded: MutableState<Boolean>) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // The handler is remembered and keyed on the flag, so recompositions reuse it until
        // another MutableState is supplied.
        ListItem(
            title = androidx.compose.ui.res.stringResource(R.string.language_switch),
            icon = R.drawable.switch_language,
            onClick = remember(expanded) { ShowSupportDialog(expanded) }
        )
    }
}
