/*
 * Displays content in a scalable, gesture-driven box and provides a helper that waits for a
 * multi-finger touch. Slider reads a GestureState for its scale (value), offsets and bounds, and
 * passes pointer input to TransformGestureDetector. It writes the measured layout and content
 * sizes back into the state and calls update() after each change. A launched effect animates the
 * scale back into scaleBounds whenever animation stops. awaitMultiTouch returns once an event
 * brings the count of pressed pointers above one.
 */
package app.drag

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.changedToDownIgnoreConsumed
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.util.fastForEach
import kotlin.math.roundToInt
import kotlinx.coroutines.coroutineScope

@Composable
fun Slider(
  modifier: Modifier = Modifier,
  state: GestureState = rememberDecayAnimatable(),
  enabled: Boolean = true,
  onDelta: ((Offset) -> Unit)? = null,
  interactionEnabled: Boolean = false,
  canDrag: () -> Boolean = { false },
  content: @Composable () -> Unit,
) {
  // Wrapping these flags in updated states lets the long-lived pointerInput coroutine, keyed only
  // on state, read fresh values without restarting.
  val interactionEnabledState = rememberUpdatedState(interactionEnabled)
  val canDragState = rememberUpdatedState(canDrag)
  var sliderModifier: Modifier = Modifier
  if (enabled) {
    // Once no animation is running, bring the value back into its range
    LaunchedEffect(key1 = state.isAnimating, key2 = state.scaleBounds) {
      // For example, with bounds 1..3 and a value of 3.4 after a fling, the scale animates back to
      // 3; null bounds skip the clamp.
      if (!state.isAnimating) {
        val range = state.scaleBounds
        if (range != null && state.value !in range) {
          state.animateScaleTo(state.value.coerceIn(range))
        }
      }
    }
    sliderModifier =
      sliderModifier.pointerInput(state) {
        coroutineScope {
          TransformGestureDetector(
            interactionEnabledState,
            canDragState,
            this@pointerInput,
            state,
            onDelta
          )
        }
      }
  }
  Box(
    modifier =
      modifier.then(sliderModifier).layout { measurable, constraints ->
        val desiredWidth = constraints.maxWidth
        val desiredHeight = constraints.maxHeight

        // The content is measured at state.value times the box size, so a value of 0.5 in a
        // 400x200 box allows at most 200x100.
        val thumbPlaceable =
          measurable.measure(
            Constraints(
              maxWidth = (state.value * desiredWidth).roundToInt(),
              maxHeight = (state.value * desiredHeight).roundToInt()
            )
          )
        val layoutSize = IntSize(desiredWidth, desiredHeight)
        // update() runs only when a size actually changes, not on every measure pass.
        if (state.layoutSize != layoutSize) {
          state.layoutSize = layoutSize
          state.update()
        }
        // Dividing by the scale recovers the unscaled size: a 200x100 placeable at value 0.5 gives
        // 400x200.
        val contentSize =
          Size(
            thumbPlaceable.width / state.value,
            thumbPlaceable.height / state.value
          )
        if (state.contentSize != contentSize) {
          state.contentSize = contentSize
          state.update()
        }
        layout(desiredWidth, desiredHeight) {
          // Offsets are rounded to whole pixels and shifted back by alignmentOffset before
          // placement.
          val x = state.offsetX.roundToInt() - state.alignmentOffset.x
          val y = state.offsetY.roundToInt() - state.alignmentOffset.y
          // dragOffset shifts only the vertical position.
          thumbPlaceable.placeWithLayer(x, state.dragOffset.roundToInt() + y)
        }
      }
  ) {
    content()
  }
}

// Suspends until more than one pointer is pressed at the same time
suspend fun AwaitPointerEventScope.awaitMultiTouch() {
  // Only one pointer id is remembered across events, and it counts as the one press carried into
  // the next event.
  var lastPressedPointer: PointerId? = null
  val pressReleaseFilter = false
  while (true) {
    val event = awaitPointerEvent()
    // Example: pressing A gives a count of 1, and pressing B in a later event starts at 1 and
    // reaches 2, so the function returns. If A lifts while B lands in the same event, the count
    // stays at 1.
    var numPressedPointers = if (lastPressedPointer != null) 1 else 0
    event.changes.fastForEach {
      val consumedPressDown =
        if (pressReleaseFilter) {
          !it.isConsumed && !it.previousPressed && it.pressed
        } else {
          it.changedToDownIgnoreConsumed()
        }
      val consumedPress =
        if (pressReleaseFilter) {
          it.changedToUp()
        } else {
          it.changedToUpIgnoreConsumed()
        }
      // A released pointer is no longer counted
      if (consumedPress) {
        // Releasing any pointer other than the remembered one leaves the count unchanged.
        if (lastPressedPointer != null && lastPressedPointer == it.id) {
          lastPressedPointer = null
          numPressedPointers--
        }
      }
      if (consumedPressDown) {
        lastPressedPointer = it.id
        numPressedPointers++
      }
    }
    if (numPressedPointers > 1) {
      return
    }
  }
}
