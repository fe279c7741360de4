/*
 * Click action that passes a server-supplied menu option's URL to the router, using an empty
 * string when the URL is null.
 */
package app.menu

import app.navigation.AppRouter
import com.network.core.dto.boot.InitResponse

class MenuOptionAction(
    private val option: InitResponse.MenuOption,
    private val navigator: AppRouter
) : () -> Unit {
    override operator fun invoke() {
        val url = option.url ?: ""
        navigator.handleUrl(url)
    }
}
