/*
 * Ignores its Boolean argument and opens the image detail for index, with the components read from
 * the state at call time.
 */
package app.pages2

import androidx.compose.runtime.State
import app.navigation.AppRouter
import player.VideoUiState

internal class ComponentsLoader(private val listener: AppRouter, private val index: Int, private val state: State<VideoUiState>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        listener.openImageDetail(index, state.value.components)
    }
}
