/*
 * Passes the indexed component's videoSrc from the current state to handleUrl, using an empty
 * string when it is null.
 */
package app.pages2

import androidx.compose.runtime.State
import app.navigation.AppRouter
import player.VideoUiState

internal class ComponentValueSetter(private val listener: AppRouter, private val index: Int, private val state: State<VideoUiState>) : () -> Unit {
    override fun invoke() {
        listener.handleUrl(state.value.components[index].value?.videoSrc ?: "")
    }
}
