package app.ui.compose

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

// Sizes to the largest child (or the minimum constraints when there is none) and places every child at the origin
object MaxSizeMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Each child is measured with the incoming constraints unchanged, so no child is smaller
        // than the minimums or larger than the maximums.
        val placeables = measurables.map { it.measure(constraints) }
        // With no children the layout falls back to the minimum size, for example 0 x 0 under
        // loose constraints.
        val height = placeables.maxOfOrNull { it.height } ?: constraints.minHeight
        val width = placeables.maxOfOrNull { it.width } ?: constraints.minWidth
        return layout(width, height) {
            placeables.forEach { it.place(0, 0) }
        }
    }
}
