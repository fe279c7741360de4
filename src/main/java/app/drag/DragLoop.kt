/*
 * Tracks a multi-pointer gesture event by event and turns each pointer event into a pan and zoom
 * delta. dragLoop waits through awaitMultiTouch and signals the start. It then compares each
 * event's current and previous centroids until no pointer is pressed or another handler consumes a
 * change, and then calls onDragStopped.
 */
package app.drag

import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChange

internal class DragLoop(
    private val onDragStarted: () -> Unit,
    private val onDelta: (new: Offset, old: Offset, zoom: Float) -> Unit,
    private val onDragStopped: () -> Unit,
) {
    suspend fun AwaitPointerEventScope.dragLoop() {
        awaitMultiTouch()
        onDragStarted()
        var event = awaitPointerEvent()

        while (true) {
            // A change that is already consumed means another handler took the gesture, so the
            // loop ends.
            val canceled = event.changes.any { it.isConsumed }
            if (canceled) {
                break
            }

            val groupB = event.calculateCentroidSize(useCurrent = true)
            val mainB = event.calculateCentroidSize(useCurrent = false)
            // This is the ratio of current to previous spread: 120 against 100 gives a zoom of
            // 1.2. A zero size on either side leaves zoom at 1.
            val zoom = if (groupB != 0.0f && mainB != 0.0f) groupB / mainB else 1.0f

            val groupA = event.calculateCentroid(useCurrent = true)
            // An unspecified centroid means no pointer is pressed now, so no shift is reported.
            val newVelocity = if (groupA == Offset.Unspecified) {
                Offset.Zero
            } else {
                groupA - event.calculateCentroid(useCurrent = false)
            }

            val mainA = event.calculateCentroid(useCurrent = false)
            // onDelta gets the previous centroid, the centroid shift and the zoom, and it is
            // skipped when nothing changed.
            if (zoom != 1.0f || newVelocity != Offset.Zero) {
                onDelta(mainA, newVelocity, zoom)
            }

            event.changes.forEach { change ->
                if (change.positionChange() != Offset.Zero) {
                    change.consume()
                }
            }

            if (!event.changes.any { it.pressed }) {
                break
            }
            event = awaitPointerEvent()
        }

        onDragStopped()
    }
}
