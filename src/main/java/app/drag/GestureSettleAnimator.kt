package app.drag

import androidx.compose.ui.unit.Velocity
import kotlin.math.abs
import androidx.compose.runtime.State
import androidx.compose.animation.core.animate
import kotlinx.coroutines.CoroutineScope

class GestureSettleAnimator(private val state: GestureState, private val canPan: State<() -> Boolean>): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With height 800 the offset is kept only beyond 200 either way, and canPan is called only
        // once that is exceeded.
        when {
            // While zoomed, fling with the velocity tracked during the drag.
            state.isZoomed -> {
                val tracker = state.velocityTracker
                val velocity = tracker.calculateVelocity(Velocity(Float.MAX_VALUE, Float.MAX_VALUE))
                // Cleared after reading so the next drag starts without old samples.
                tracker.resetTracking()
                state.fling(velocity)
            }

            // Dragged past a quarter of the height and the callback accepted it, keep the offset
            abs(state.dragOffset) > state.size.height * 0.25f && canPan.value.invoke() -> {
                // no-op
            }

            // Otherwise animate the drag offset back to zero
            else -> animate(state.dragOffset, 0f, block = DragOffsetSetter(state))
        }
    }

}
