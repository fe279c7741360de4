/*
 * Key function for the lazy row that maps an index to the id of the video at that index in the
 * current state.
 */
package app.pages

import androidx.compose.runtime.State
import player.VideoUiState

class ComponentKeyProvider(private val pages: State<VideoUiState>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return pages.value.videos.get(index).id
    }
}
