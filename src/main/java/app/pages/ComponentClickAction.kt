/*
 * Click callback for one row item that looks up the component at its index only when fired and
 * passes it to onClick.
 */
package app.pages

import com.network.core.dto.pages.Component
import androidx.compose.runtime.State
import player.VideoUiState

class ComponentClickAction(
    private val onClick: (Component) -> Unit,
    private val index: Int,
    private val pageState: State<VideoUiState>
) : () -> Unit {
    override fun invoke() {
        // The list is read at click time, so the callback sees the current videos list rather than
        // the one present when the item was composed.
        val component = pageState.value.videos.get(index)
        onClick(component)
    }
}
