package playlist

import com.network.core.dto.pages.Component

/**
 * A playlist of the given media components, in order.
 */
fun playlistOf(vararg components: Component): List<Component> = components.toList()
