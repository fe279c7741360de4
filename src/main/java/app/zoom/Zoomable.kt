package app.zoom

import androidx.compose.animation.core.animate
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.launch
import kotlin.math.abs

private const val MAX_SCALE = 4f
private const val DOUBLE_TAP_SCALE = 2f

/**
 * Scale and pan of a [Zoomable]'s content. The scale runs from 1 (fitted) to 4, and the offset
 * (from the centre) is kept so that scaled content still covers its bounds.
 */
@Stable
class ZoomableState internal constructor() {
    var scale by mutableFloatStateOf(1f)
        private set
    var offset by mutableStateOf(Offset.Zero)
        private set

    /** How far fitted content has been dragged up or down towards a dismiss. */
    internal var dismissOffset by mutableFloatStateOf(0f)
    internal var size = IntSize.Zero

    /**
     * Scales by [zoom] about [centroid] (measured from the centre of the bounds), then pans by
     * [pan]. Tells whether the content moved; it does not once it reaches an edge.
     */
    internal fun transform(zoom: Float, pan: Offset, centroid: Offset): Boolean {
        val newScale = (scale * zoom).coerceIn(1f, MAX_SCALE)
        val newOffset = clamp(centroid - (centroid - offset) * (newScale / scale) + pan, newScale)
        val moved = newScale != scale || newOffset != offset
        scale = newScale
        offset = newOffset
        return moved
    }

    internal fun clamp(value: Offset, forScale: Float): Offset {
        val maxX = (forScale - 1f) * size.width / 2f
        val maxY = (forScale - 1f) * size.height / 2f
        return Offset(value.x.coerceIn(-maxX, maxX), value.y.coerceIn(-maxY, maxY))
    }

    /** Animates back to the fitted, centred content. */
    suspend fun reset() {
        if (scale == 1f && offset == Offset.Zero && dismissOffset == 0f) return
        animateTo(1f, Offset.Zero)
    }

    internal suspend fun animateTo(targetScale: Float, targetOffset: Offset) {
        val fromScale = scale
        val fromOffset = offset
        val fromDismiss = dismissOffset
        animate(0f, 1f) { fraction, _ ->
            scale = fromScale + (targetScale - fromScale) * fraction
            offset = fromOffset + (targetOffset - fromOffset) * fraction
            dismissOffset = fromDismiss * (1f - fraction)
        }
    }
}

/** A [ZoomableState] kept across recompositions, starting fitted. */
@Composable
fun rememberZoomableState(): ZoomableState = remember { ZoomableState() }

/**
 * Content that pinches to zoom, pans while zoomed and toggles zoom on a double tap. A drag that
 * would move past an edge is left to the parent, so a pager around it still turns. Fitted content
 * dragged up or down by a quarter of its height calls [onDismiss]; when that returns false the
 * content springs back.
 */
@Composable
fun Zoomable(
    modifier: Modifier = Modifier,
    state: ZoomableState,
    onDismiss: () -> Boolean,
    content: @Composable BoxScope.() -> Unit,
) {
    val scope = rememberCoroutineScope()
    val currentOnDismiss by rememberUpdatedState(onDismiss)
    Box(
        modifier = modifier
            .fillMaxSize()
            .clipToBounds()
            .onSizeChanged { state.size = it }
            .pointerInput(state) {
                detectTapGestures(onDoubleTap = { tap ->
                    val target = if (state.scale > 1f) 1f else DOUBLE_TAP_SCALE
                    val centroid = tap - Offset(size.width / 2f, size.height / 2f)
                    scope.launch {
                        state.animateTo(target, state.clamp(-centroid * (target - 1f), target))
                    }
                })
            }
            .pointerInput(state) {
                awaitEachGesture {
                    awaitFirstDown(requireUnconsumed = false)
                    var totalPan = Offset.Zero
                    var dismissDrag = false
                    var undecided = true
                    do {
                        val event = awaitPointerEvent()
                        val pan = event.calculatePan()
                        if (event.changes.count { it.pressed } > 1 || state.scale > 1f) {
                            val center = Offset(size.width / 2f, size.height / 2f)
                            val moved = state.transform(
                                event.calculateZoom(),
                                pan,
                                event.calculateCentroid() - center
                            )
                            if (moved) event.changes.forEach { if (it.positionChanged()) it.consume() }
                        } else {
                            if (undecided) {
                                totalPan += pan
                                if (totalPan.getDistance() > viewConfiguration.touchSlop) {
                                    undecided = false
                                    dismissDrag = abs(totalPan.y) > abs(totalPan.x)
                                }
                            }
                            if (dismissDrag) {
                                state.dismissOffset += pan.y
                                event.changes.forEach { if (it.positionChanged()) it.consume() }
                            }
                        }
                    } while (event.changes.any { it.pressed })
                    if (state.dismissOffset != 0f) {
                        val dismissed =
                            abs(state.dismissOffset) > size.height / 4f && currentOnDismiss()
                        if (!dismissed) scope.launch { state.animateTo(state.scale, state.offset) }
                    }
                }
            },
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    scaleX = state.scale
                    scaleY = state.scale
                    translationX = state.offset.x
                    translationY = state.offset.y + state.dismissOffset
                },
            contentAlignment = Alignment.Center,
            content = content,
        )
    }
}
