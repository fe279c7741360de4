/*
 * Detects a vertical drag on one pointer and reports it through the constructor callbacks.
 * detectDrag waits for the first down and picks a start rule from whether draggableState is
 * animating. It then sends every later vertical move to onDrag and consumes it. Movement past the
 * slop is held in overSlop and delivered once before that stream begins.
 */
package app.drag

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitTouchSlopOrCancellation
import androidx.compose.foundation.gestures.awaitVerticalTouchSlopOrCancellation
import androidx.compose.foundation.gestures.verticalDrag
import androidx.compose.ui.geometry.Offset
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.positionChange
import kotlin.math.abs

internal class DragDetector(
    private val draggableState: GestureState,
    private val enabled: State<Boolean>,
    private val canStart: () -> Boolean,
    private val onDragStart: (PointerInputChange) -> Unit,
    private val onDrag: (PointerInputChange, Offset) -> Unit,
    private val onDragStop: () -> Unit,
    private val onDragCancel: () -> Unit,
) {
    suspend fun AwaitPointerEventScope.detectDrag() {
        val down = awaitFirstDown(requireUnconsumed = false)
        // A disabled detector still takes the gesture while the state is animating, so a touch can
        // catch a running animation.
        if (!draggableState.isAnimating && !enabled.value) return

        var overSlop = Offset.Zero
        val drag = if (!draggableState.isAnimating) {
            // Only vertical slop counts here, and the excess along y becomes the first delta.
            awaitVerticalTouchSlopOrCancellation(down.id) { change, pos ->
                change.consume()
                overSlop = Offset(0f, pos)
            }
        } else {
            if (canStart()) {
                // Starts at once on the down event with no slop, so overSlop stays zero.
                down
            } else {
                // Flags of mostly horizontal directions left unconsumed: 2 = rightward, 1 = leftward, 0 = none
                var dragType = 3
                val bounds = draggableState.bounds
                if (bounds.lower != bounds.upper) {
                    val current = bounds.current()
                    dragType = when {
                        current >= bounds.lower!! - 0.5f -> 2
                        current <= bounds.upper!! + 0.5f -> 1
                        else -> 0
                    }
                }
                awaitTouchSlopOrCancellation(down.id) { change, over ->
                    if (dragType != 0) {
                        var overValue = over
                        // A zero overslop has no direction, so the raw position change is used
                        // instead.
                        if (overValue == Offset.Zero) overValue = change.positionChange()
                        // This is x over |y|. With bit 2 set, a vector of (30, -10) gives 3, which
                        // is positive and above 1, so it stays unconsumed and slop detection keeps
                        // waiting. A vector of (5, -20) gives 0.25 and is taken as a drag.
                        val angle = overValue.x / abs(overValue.y)
                        val allowed = ((dragType and 2) != 0 && angle > 0.0f) ||
                            ((dragType and 1) != 0 && angle < 0.0f)
                        if (!allowed || !(abs(angle) > 1.0f)) {
                            change.consume()
                            overSlop = over
                        }
                    } else {
                        change.consume()
                        overSlop = over
                    }
                }
            }
        }

        // Null means the pointer lifted or another handler consumed it before slop.
        if (drag == null) return

        onDragStart(down)
        if (overSlop != Offset.Zero) onDrag(drag, overSlop)

        val completed = verticalDrag(drag.id) { change ->
            onDrag(change, change.positionChange())
            change.consume()
        }
        // verticalDrag returns false when another handler consumed the pointer mid-drag and true
        // when all pointers lifted.
        if (!completed) {
            onDragStop()
        } else {
            onDragCancel()
        }
    }
}
