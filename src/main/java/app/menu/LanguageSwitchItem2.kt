/*
 * Account-menu row for switching language. Its click only sets the shared flag to true, so any
 * further work is left to code that reads that state. LanguageChangedCoroutine is one class here
 * that sets such a flag back to false.
 */
package app.menu

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.ui2.ListItem
import theme.omniful.hachiko.R

class LanguageSwitchItem2(
    private val flag: MutableState<Boolean>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope) {
        ListItem(
            title = stringResource(R.string.language_switch),
            leadingIconRes = R.drawable.switch_language,
            onClick = { flag.value = true }
        )
    }
}
