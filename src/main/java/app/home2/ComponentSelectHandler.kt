/*
 * Sends a selected component's action to handleUrl; a null value or action makes the call do
 * nothing.
 */
package app.home2

import app.navigation.CustomTextHandler
import com.network.core.dto.pages.Component

private class ComponentSelectHandler(private val selectHandler: CustomTextHandler) :
    Function1<Component, Unit> {
    override fun invoke(p1: Component) {
        p1.value?.action?.let(selectHandler::handleUrl)
    }
}
