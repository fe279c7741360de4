/*
 * Detaches the player from a PlayerView when a Compose disposable effect ends.
 */
package app.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.ui.PlayerView

class PlayerViewDisposer(private val view: PlayerView) : DisposableEffectResult {
    override fun dispose() {
        view.player = null
    }
}
