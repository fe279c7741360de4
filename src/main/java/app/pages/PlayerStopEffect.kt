/*
 * Dispose handler returned from the row's effect. When the row leaves composition, it stops
 * whichever player the state holds at that time, if it holds one.
 */
package app.pages

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import player.VideoUiState

class PlayerStopEffect(private val state: State<VideoUiState>) : DisposableEffectResult {
    override fun dispose() {
        state.value.player?.stop()
    }
}
