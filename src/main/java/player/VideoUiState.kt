package player

import com.network.core.dto.pages.Component
import androidx.media3.common.Player

data class VideoUiState(
    val player: Player? = null,
    val videos: List<Component> = emptyList(),
) {
    /** The playlist: the media components the player plays, in order. */
    val components: List<Component> get() = videos

    /**
     * Does nothing without a player, or when quality already matches and playWhenReady holds.
     */
    fun applyQuality(quality: Int) {
        player?.let {
            if (it.currentMediaItemIndex != quality || !it.playWhenReady) {
                it.seekToDefaultPosition(quality)
                it.playWhenReady = true
                it.prepare()
            }
        }
    }
}
