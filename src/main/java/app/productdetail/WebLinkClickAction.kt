/*
 * A click action that hands the web link's action URL to the router to open.
 */
package app.productdetail

import app.navigation.AppRouter
import com.network.core.dto.boot.InitResponse

internal class WebLinkClickAction(
    private val navigator: AppRouter,
    private val webLink: InitResponse.ProductDisplayWebLink,
) : () -> Unit {
    override fun invoke() {
        navigator.handleUrl(webLink.action_url)
    }
}
