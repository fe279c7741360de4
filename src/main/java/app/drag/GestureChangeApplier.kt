package app.drag

import o2.Offset
import z2.PointerInputChange
import zw.CoroutineScope

/**
 * [timestamp] holds the drag amount from onDrag, not a time.
 */
class GestureChangeApplier(private val state: GestureState, private val timestamp: Offset, private val change: PointerInputChange): suspend (CoroutineScope) -> Unit  {
    override suspend fun invoke(scope: CoroutineScope) {
        state.panBy(timestamp)
        // These samples feed the fling velocity computed when the drag ends.
        state.velocityTracker.addPosition(change.uptimeMillis, change.position)
    }
}
