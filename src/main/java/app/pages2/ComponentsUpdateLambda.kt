/*
 * When invoked, reads the current VideoUiState at call time and opens the image detail for
 * universe with its videos.
 */
package app.pages2

import app.navigation.AppRouter
import androidx.compose.runtime.State
import player.VideoUiState

class ComponentsUpdateLambda(
    val target: AppRouter,
    val universe: Int,
    val deserialized_jsonObj: State<VideoUiState>,
) : () -> Unit
{
    override fun invoke() {
        val media_state = deserialized_jsonObj.value
        val videos = media_state.videos
        target.openImageDetail(universe, videos)
    }
}
