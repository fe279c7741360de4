/*
 * Full-screen callback for a video item that ignores its Boolean argument and opens the image
 * detail screen with the stored index and component list.
 */
package app.pages

import com.network.core.dto.pages.Component
import app.navigation.AppRouter

class ComponentSelectAction(
    private val router: AppRouter,
    private val index: Int,
    private val components: List<Component>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        router.openImageDetail(index, components)
    }
}
