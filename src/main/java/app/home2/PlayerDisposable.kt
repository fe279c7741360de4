package app.home2

import player.VideoUiState
import w1.l0_2
import w1.r3_2

internal class PlayerDisposable(
    private val playerState: r3_2<VideoUiState>
) : l0_2 {
    override fun b() {
        // Stops the current player if one exists; a null player is skipped.
        playerState.value.player?.stop()
    }
}
