/*
 * Passes a component's action to handleUrl, doing nothing when its value or action is null.
 */
package app.home2

import app.navigation.CustomTextHandler
import com.network.core.dto.pages.Component

internal class ComponentClickHandler(private val textHandler: CustomTextHandler) :
    Function1<Component, Unit> {
    override fun invoke(p1: Component) {

        p1.value?.action?.let(textHandler::handleUrl)
    }
}
