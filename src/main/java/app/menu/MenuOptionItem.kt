/*
 * Turns one menu option from the init response into a list row: the title falls back to an empty
 * string when null, every row uses the same language icon, and clicks go to a MenuOptionAction
 * built from this option and router.
 */
package app.menu

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.navigation.AppRouter
import app.ui2.ListItem
import com.network.core.dto.boot.InitResponse
import theme.omniful.hachiko.R

class MenuOptionItem(private val option: InitResponse.MenuOption, val viewModel: AppRouter) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        ListItem(
            title = option.title ?: "",
            icon = R.drawable.language_icon,
            onClick = MenuOptionAction(option = option, navigator = viewModel)
        )
    }
}
