/*
 * Maps three player callbacks to integer codes for onEvent: a state change reports only when its
 * state equals 4, while errors and first frames always report.
 */
package app.player

import androidx.media3.common.Player
import androidx.media3.common.PlaybackException

internal class PlayerEventListener(
    private val onEvent: (Int) -> Unit
) : Player.Listener {
    @Deprecated("Deprecated in Java")
    override fun onPlayerStateChanged(isPlaying: Boolean, playbackState: Int) {
        if (playbackState == 4) {
            onEvent(4)
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        onEvent(10)
    }

    override fun onRenderedFirstFrame() {
        onEvent(26)
    }
}
