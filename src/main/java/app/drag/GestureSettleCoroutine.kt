/*
 * Coroutine block that animates the state's drag offset from its current value back to zero
 * through DragOffsetSetter.
 */
package app.drag

import androidx.compose.animation.core.animate
import kotlinx.coroutines.CoroutineScope

class GestureSettleCoroutine(private val state: GestureState): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        animate(state.dragOffset, 0f, block = DragOffsetSetter(state))
    }
}
