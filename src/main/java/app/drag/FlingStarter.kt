/*
 * Starts a fling on draggableState, with a limit and offset chosen by whether it is animating.
 */
package app.drag

import androidx.compose.ui.geometry.Offset
import kotlin.math.max

internal class FlingStarter(private val draggableState: GestureState, private val velocity: Long) {
    suspend fun start() {
        val animating = draggableState.isAnimating
        // While animating, the limit is dragMax floored at 0 and the offset is zero. Otherwise the
        // limit is restMax and the offset is built from velocity.
        val max = if (animating) {
            val dragMax = draggableState.dragMax
            val value = draggableState.stateValue.value as DragValue
            max(dragMax, 0f)
        } else {
            draggableState.restMax
        }
        val offset = if (animating) Offset.Zero else Offset(velocity)
        draggableState.fling(max, offset)
    }
}
