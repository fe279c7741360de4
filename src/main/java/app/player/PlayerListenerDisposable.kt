package app.player

import androidx.compose.runtime.DisposableEffectResult
import j6.c0_2

internal class PlayerListenerDisposable(
    private val player: c0_2,
    private val listener: PlayerEventListener
) : DisposableEffectResult {
    /**
     * Receives the same listener instance created in PlayerEventEffect.
     */
    override fun dispose() {
        player.O(listener)
    }
}
