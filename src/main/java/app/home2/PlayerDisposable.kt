/*
 * Dispose handler that reads the video state at dispose time and stops its player, if one is set.
 */
package app.home2

import player.VideoUiState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State

internal class PlayerDisposable(
    private val playerState: State<VideoUiState>
) : DisposableEffectResult {
    override fun dispose() {
        playerState.value.player?.stop()
    }
}
