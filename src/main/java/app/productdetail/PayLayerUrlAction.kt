/*
 * A click action that passes the pay layer's action URL to the router's URL handler.
 */
package app.productdetail

import app.navigation.AppRouter
import com.network.core.dto.boot.InitResponse

internal class PayLayerUrlAction(
    private val navigator: AppRouter,
    private val payLayer: InitResponse.ProductDisplayPayLayer,
) : () -> Unit {
    override fun invoke() {
        navigator.handleUrl(payLayer.action_url)
    }
}
