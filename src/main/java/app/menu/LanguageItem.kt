/*
 * Draws a language row whose title and link come from a server-provided menu option; a tap hands
 * that option's URL to the router.
 */
package app.menu

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.navigation.AppRouter
import app.ui2.ListItem
import com.network.core.dto.boot.InitResponse
import theme.omniful.hachiko.R

internal class LanguageItem(
    private val option: InitResponse.MenuOption,
    private val navigator: AppRouter
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        ListItem(
            title = option.title.orEmpty(),
            icon = R.drawable.language_icon,
            onClick = { navigator.handleUrl(option.url.orEmpty()) }
        )
    }
}
