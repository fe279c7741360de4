/*
 * Callback that hands the video source at its index to the router's setComponentText, or an empty
 * string when the value or source is null.
 */
package app.pages.ui

import app.navigation.AppRouter
import player.VideoUiState

internal class SetComponentTextAction(
    private val viewModel: AppRouter,
    private val index: Int,
    private val itemsState: androidx.compose.runtime.State<VideoUiState>
) : () -> Unit {
    override operator fun invoke() {
        val src = itemsState.value.videos[index].value?.videoSrc ?: ""
        viewModel.setComponentText(src)
    }
}
