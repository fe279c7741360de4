/*
 * Traces a five-pointed star into a Compose Path, centred in the given size.
 */
package ui.text

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

object ShapePaths {
    @JvmStatic
    fun drawStarPath(path: Path, sizeInput: Size) {
        // Both radii use the shorter side: for 100 by 60 the outer is 30 and the inner 12, centred
        // at (50, 30), so the star fits the box.
        val starRadius = sizeInput.minDimension * 0.5f // Outer radius
        val innerRadius = sizeInput.minDimension * 0.2f // Inner radius
        val width = sizeInput.width
        val centerX = width / 2.0f
        val height = sizeInput.height
        val centerY = height / 2.0f

        // Angle between two neighbouring outer points
        val theta2 = 2 * PI / 5
        path.moveTo(centerX, centerY - starRadius)
        // Theta starts at the top; each half step adds 36 degrees, alternating inner and outer
        // points, and sine is subtracted because screen y grows downward. After five rounds theta
        // reaches 450 degrees, back at the start, giving ten vertices before close.
        var theta = PI / 2
        for (i in 1..5) {
            val semicircleDistance = theta2 / 2
            // Inner
            theta += semicircleDistance
            path.lineTo(
                (cos(theta) * innerRadius + centerX).toFloat(),
                (centerY - sin(theta) * innerRadius).toFloat()
            )
            // Outer
            theta += semicircleDistance
            path.lineTo(
                (cos(theta) * starRadius + centerX).toFloat(),
                (centerY - sin(theta) * starRadius).toFloat()
            )
        }
        path.close()
    }
}
