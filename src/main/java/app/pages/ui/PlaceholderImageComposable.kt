/*
 * Composable wrapper that draws, at full width and cropped, the image of the video at its index in
 * the current UI state.
 */
package app.pages.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.ui.AsyncImageView
import player.VideoUiState

class PlaceholderImageComposable(
    private val index: Int,
    private val uiState: State<VideoUiState>
) {
    @Composable
    operator fun invoke() {
        // A null component value or null imageUrl falls back to the local placeholder source; an
        // index outside videos throws.
        val src = uiState.value.videos[index].value?.imageUrl ?: "local:placeholder"
        AsyncImageView(
            modifier = Modifier.fillMaxWidth(),
            imageSrc = src,
            contentScale = androidx.compose.ui.layout.ContentScale.Crop
        )
    }
}
