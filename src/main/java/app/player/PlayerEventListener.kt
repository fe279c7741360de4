package app.player

import j6.c0_2
import q6.q_2

internal class PlayerEventListener(
    private val onEvent: (Int) -> Unit
) : c0_2.c_2 {
    @Deprecated("Deprecated in Java")
    override fun b0(playbackState: Int, isPlaying: Boolean) {
        // Only state 4 is forwarded; every other playback state is dropped.
        if (playbackState == 4) {
            onEvent(4)
        }
    }

    override fun i0(error: q_2) {
        onEvent(10)
    }

    override fun Z() {
        onEvent(26)
    }
}
