/*
 * Coroutine block that pans the state by the drag amount it was given as timestamp, then records
 * the change's uptime and position in the velocity tracker.
 */
package app.drag

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlinx.coroutines.CoroutineScope

class GestureChangeApplier(private val state: GestureState, private val timestamp: Offset, private val change: PointerInputChange): suspend (CoroutineScope) -> Unit  {
    override suspend fun invoke(scope: CoroutineScope) {
        state.panBy(timestamp)
        state.velocityTracker.addPosition(change.uptimeMillis, change.position)
    }
}
