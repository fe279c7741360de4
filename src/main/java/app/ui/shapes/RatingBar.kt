package app.ui.shapes

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

/** Stars in a rating bar. */
private const val STAR_COUNT = 5

/**
 * A row of five stars filled up to [value], each star [size] wide with [spaceBetween] between
 * them. Tapping or dragging across the stars picks a whole number of stars: [onValueChange] gets
 * it while the finger moves, [onRatingChanged] once the finger lifts.
 */
@Composable
fun RatingBar(
    value: Float,
    modifier: Modifier = Modifier,
    size: Dp,
    spaceBetween: Dp,
    painterEmpty: Painter,
    painterFilled: Painter,
    onValueChange: (Float) -> Unit,
    onRatingChanged: (Float) -> Unit,
) {
    val density = LocalDensity.current
    val rtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    val radius = with(density) { size.toPx() } / 2f
    val padding = with(density) { spaceBetween.toPx() }
    val currentValueChange by rememberUpdatedState(onValueChange)
    val currentRatingChanged by rememberUpdatedState(onRatingChanged)
    var dragValue by remember { mutableFloatStateOf(value) }

    fun valueAt(x: Float, width: Int): Float {
        val position = if (rtl) width - x else x
        return StepSizeCalculator.stepPosition(
            position, radius, STAR_COUNT, StepSize.FixedStepSize.instance, padding
        ).coerceIn(0f, STAR_COUNT.toFloat())
    }

    Row(
        modifier = modifier
            .pointerInput(radius, padding, rtl) {
                detectTapGestures { offset ->
                    val picked = valueAt(offset.x, this.size.width)
                    currentValueChange(picked)
                    currentRatingChanged(picked)
                }
            }
            .pointerInput(radius, padding, rtl) {
                detectHorizontalDragGestures(
                    onDragEnd = { currentRatingChanged(dragValue) },
                    onHorizontalDrag = { change, _ ->
                        dragValue = valueAt(change.position.x, this.size.width)
                        currentValueChange(dragValue)
                    }
                )
            },
        horizontalArrangement = Arrangement.spacedBy(spaceBetween)
    ) {
        repeat(STAR_COUNT) { index ->
            ProgressIndicator(
                fraction = (value - index).coerceIn(0f, 1f),
                modifier = Modifier.size(size),
                style = Brush.defaultBrush,
                startItem = painterEmpty,
                endItem = painterFilled
            )
        }
    }
}

/**
 * A rating bar that shows [rating] stars. [onRatingChanged] gets the stars picked by a tap or drag
 * once the finger lifts, and [onTap] runs whenever a tap or drag picks a value.
 */
@Composable
fun RatingBar(
    rating: Float,
    modifier: Modifier = Modifier,
    size: Dp,
    spaceBetween: Dp,
    painterEmpty: Painter,
    painterFilled: Painter,
    onRatingChanged: (Float) -> Unit,
    onTap: () -> Unit,
) = RatingBar(
    value = rating,
    modifier = modifier,
    size = size,
    spaceBetween = spaceBetween,
    painterEmpty = painterEmpty,
    painterFilled = painterFilled,
    onValueChange = { onTap() },
    onRatingChanged = onRatingChanged,
)
