package app.drag

import gestures.PointerMath
import geometry.Offset
import pointer.AwaitPointerEventScope
import pointer.PointerPositions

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
            // A change consumed by any other handler ends this drag.
            val canceled = event.changes.any { it.isConsumed }
            if (canceled) {
                break
            }

            val groupB = PointerMath.speed(event, includeZ = true)
            val mainB = PointerMath.speed(event, includeZ = false)
            // Either speed at 0 gives zoom 1 and avoids dividing by zero; for example 4 over 2
            // gives zoom 2.
            val zoom = if (groupB != 0.0f && mainB != 0.0f) groupB / mainB else 1.0f

            val groupA = PointerMath.velocity(event, includeZ = true)
            val newVelocity = if (groupA == Offset.Unspecified) {
                Offset.Zero
            } else {
                groupA + PointerMath.velocity(event, includeZ = false)
            }

            val mainA = PointerMath.velocity(event, includeZ = false)
            // Skips the callback when nothing scaled or moved.
            if (zoom != 1.0f || newVelocity != Offset.Zero) {
                onDelta(mainA, newVelocity, zoom)
            }

            event.changes.forEach { change ->
                if (PointerPositions.positionOf(change, false) != Offset.Zero) {
                    change.consume()
                }
            }

            // Ends once every pointer is lifted; onDragStopped runs after both exits.
            if (!event.changes.any { it.pressed }) {
                break
            }
            event = awaitPointerEvent()
        }

        onDragStopped()
    }
}
