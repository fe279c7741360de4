/*
 * Wires three independent pointer detectors onto one PointerInputScope, each launched undispatched
 * so it starts listening before invoke returns. Taps go to onTransform, and double taps start a
 * FlingStarter at the tapped point. Multi-touch gestures toggle gestureActiveState and feed
 * transforms, while single-pointer drags either pan zoomed content or shift dragOffset vertically.
 * The shared GestureState carries the active flag, drag offset, velocity tracker and animation job
 * that link the detectors.
 */
package app.drag

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * Runs tap, zoom and drag detection on [pointerScope] for [input], each in its own
 * coroutine of the scope it is invoked with.
 */
class TransformGestureDetector(
    private val enabled: State<Boolean>,
    private val canPan: State<() -> Boolean>,
    private val pointerScope: PointerInputScope,
    private val input: GestureState,
    private val onTransform: ((offset: Offset) -> Unit)?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            pointerScope.detectTapGestures(
                onDoubleTap = { offset -> launch { FlingStarter(input, offset.packedValue).start() } },
                onTap = onTransform,
            )
        }
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            val onGestureStart: () -> Unit = {
                input.animationJob?.cancel()
                input.gestureActiveState.value = true
            }
            val onGestureEnd: () -> Unit = {
                input.gestureActiveState.value = false
            }
            val onGesture: (Offset, Offset, Float) -> Unit = { centroid, pan, zoom ->
                // Zoom gestures only apply while the content is not dragged away
                if (input.dragOffset == 0f) {
                    // Each gesture event launches its own coroutine, so transforms run apart from
                    // event handling.
                    launch(block = GestureOffsetUpdater(input, centroid, pan, zoom))
                }
            }
            pointerScope.awaitEachGesture { with(DragLoop(onGestureStart, onGesture, onGestureEnd)) { dragLoop() } }
        }
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            // The drag detector reads the same gestureActiveState flag that the multi-touch
            // detector writes.
            val canDrag: () -> Boolean = { input.gestureActiveState.value }
            val onDragStart: (PointerInputChange) -> Unit = { change ->
                input.animationJob?.cancel()
                input.gestureActiveState.value = true
                input.velocityTracker.addPosition(change.uptimeMillis, change.position)
            }
            // Settling picks between a fling, keeping the offset, or animating back to zero.
            val onDragEnd: () -> Unit = {
                launch(block = GestureSettleAnimator(input, canPan))
            }
            // A cancelled drag never flings: zoomed content just drops its tracked samples,
            // otherwise the offset animates back to zero.
            val onDragCancel: () -> Unit = {
                if (input.isZoomed) {
                    input.velocityTracker.resetTracking()
                } else {
                    launch(block = GestureSettleCoroutine(input))
                }
            }
            val onDrag: (PointerInputChange, Offset) -> Unit = { change, dragAmount ->
                if (input.isZoomed) {
                    launch(block = GestureChangeApplier(input, dragAmount, change))
                } else {
                    // Unzoomed, only the vertical component accumulates, e.g. dragOffset 10 plus a
                    // drag of (3, -4) gives 6.
                    input.dragOffsetState.value = input.dragOffset + dragAmount.y
                }
            }
            pointerScope.awaitEachGesture {
                with(DragDetector(input, enabled, canDrag, onDragStart, onDrag, onDragCancel, onDragEnd)) { detectDrag() }
            }
        }
    }

}
