/*
 * Supplies a half-up rounding helper and a composable that keeps a GestureState across
 * recomposition and saved-state restore. Each call resets the state's scale, rotation, zoom and
 * location.
 */
package app.drag

import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import kotlin.math.floor

// Rounds half-up to one decimal place.
fun Float.roundToTenth(): Float {
    // For example, 1.26 scales to 12.6 and floors to 12, and the 0.6 remainder rounds up to 13,
    // giving 1.3. For -1.25, the value floors to -13 with a remainder of 0.5, giving -1.2.
    val scaled = this * 10
    val truncated = floor(scaled).toInt()
    return (if (scaled - truncated >= 0.5f) truncated + 1 else truncated) / 10f
}

@Composable
fun rememberDecayAnimatable(): GestureState {

    val decaySpec: DecayAnimationSpec<Float> = rememberSplineBasedDecay()

    val saver = remember(decaySpec) {
        // The saved list order is scale, rotation, zoom, and restore reads indices 0 to 2 in that
        // order, so both lambdas must change together.
        listSaver<GestureState, Float>(
            save = { listOf(it.scale, it.rotation, it.zoom) },
            restore = { GestureState(decaySpec, it[0], it[1], it[2]) }
        )
    }

    return rememberSaveable(
        decaySpec,
        saver = saver
    ) {
        GestureState(decaySpec, 1f, 0f, 0f)
    }.also {
        // Re-apply the current value whenever a bound changes.
        if (it.scale != 1f) {
            it.scale = 1f
            it.applyValue(it.currentValue())
        }
        if (it.rotation != 4f) {
            it.rotation = 4f
            it.applyValue(it.currentValue())
        }
        it.zoom = 2f
        it.location.value = null
    }

}
