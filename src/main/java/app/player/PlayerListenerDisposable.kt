/*
 * Effect cleanup that removes the listener added in PlayerEventEffect, so the player stops calling
 * it.
 */
package app.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.common.Player

internal class PlayerListenerDisposable(
    private val player: Player,
    private val listener: PlayerEventListener
) : DisposableEffectResult {
    override fun dispose() {
        player.removeListener(listener)
    }
}
