package player

import com.network.core.dto.pages.Component

/**
 * The video at [index] of the playlist.
 */
fun VideoUiState.videoAt(index: Int): Component = videos[index]
