package player

import com.network.core.dto.pages.Component
import j6.c0_2

data class VideoUiState(
    val player: c0_2? = null,
    val videos: List<Component> = emptyList(),
) {
    /**
     * Does nothing without a player, or when quality already matches and J() holds.
     */
    fun applyQuality(quality: Int) {
        player?.let {
            if (it.M() != quality || !it.J()) {
                it.C(quality)
                it.B(false)
                it.g()
            }
        }
    }
}
