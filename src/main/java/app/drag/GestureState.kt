package app.drag

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.animateDecay
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.toSize
import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * The zoom of content shown in a layout: its scale ([value]) between [scale] and [rotation], its pan
 * from the centred position ([offsetX], [offsetY]) kept within the content's bounds, and a
 * vertical drag ([dragOffset]) used to drag the content away while it is not zoomed. Pans fling
 * with [decaySpec].
 *
 * @param scale the smallest scale, at which the content is not zoomed
 * @param rotation the largest scale
 * @param zoom the scale a double tap zooms to
 */
class GestureState(
    private val decaySpec: DecayAnimationSpec<Float>,
    scale: Float,
    rotation: Float,
    zoom: Float
) {
    var scale by mutableFloatStateOf(scale)
    var rotation by mutableFloatStateOf(rotation)
    var zoom by mutableFloatStateOf(zoom)

    /**
     * How far a pinch may scale past [scale] and [rotation] before the scale springs back; null
     * keeps a pinch within them.
     */
    val location: MutableState<ClosedFloatingPointRange<Float>?> = mutableStateOf(null)

    val scaleBounds: ClosedFloatingPointRange<Float>?
        get() = location.value

    private val valueState = mutableFloatStateOf(1f)
    private val offsetXState = mutableFloatStateOf(0f)
    private val offsetYState = mutableFloatStateOf(0f)

    /**
     * The scale shown.
     */
    val value: Float
        get() = valueState.floatValue

    val offsetX: Float
        get() = offsetXState.floatValue

    val offsetY: Float
        get() = offsetYState.floatValue

    val dragOffsetState: MutableState<Float> = mutableStateOf(0f)

    val dragOffset: Float
        get() = dragOffsetState.value

    /**
     * True while fingers are zooming or dragging the content.
     */
    val gestureActiveState: MutableState<Boolean> = mutableStateOf(false)

    /**
     * The running zoom or fling animation, cancelled when a new gesture starts.
     */
    var animationJob: Job? = null

    /**
     * Follows the pointer of a pan, for the fling that ends it.
     */
    val velocityTracker = VelocityTracker()

    var layoutSize by mutableStateOf(IntSize.Zero)

    /**
     * The size of the content at scale 1.
     */
    var contentSize by mutableStateOf(Size.Zero)

    val size: Size
        get() = layoutSize.toSize()

    val isZoomed: Boolean
        get() = value > scale

    /**
     * True while the content is zoomed or a gesture moves it.
     */
    val isAnimating: Boolean
        get() = isZoomed || gestureActiveState.value

    /**
     * The scale a double tap returns zoomed content to.
     */
    val dragMax: Float
        get() = scale

    /**
     * The scale a double tap zooms content at rest to.
     */
    val restMax: Float
        get() = zoom

    val stateValue: State<DragValue> = derivedStateOf { DragValue(value, offsetX, offsetY) }

    /**
     * Where the scaled content's top left sits relative to the layout's when it is centred.
     */
    val alignmentOffset: IntOffset
        get() = IntOffset(
            ((contentSize.width * value - layoutSize.width) / 2).roundToInt(),
            ((contentSize.height * value - layoutSize.height) / 2).roundToInt()
        )

    val bounds: PanBounds
        get() {
            val maxX = maxPan(contentSize.width, layoutSize.width)
            return PanBounds(maxX, -maxX) { offsetX }
        }

    fun currentValue(): Float = value

    /**
     * Shows [target] as the scale, kept between [scale] and [rotation].
     */
    fun applyValue(target: Float) {
        valueState.floatValue = target.coerceIn(scale, max(scale, rotation))
        update()
    }

    /**
     * Brings the pan back within the bounds of the current sizes and scale.
     */
    fun update() {
        setOffset(offsetX, offsetY)
    }

    /**
     * Applies one step of a pinch: scales by [zoom] around [centroid], so the point under the
     * fingers stays under them, then pans by [pan].
     */
    fun transform(centroid: Offset, pan: Offset, zoom: Float) {
        val range = location.value ?: (scale..max(scale, rotation))
        val old = value
        val new = (old * zoom).coerceIn(range.start, max(range.start, range.endInclusive))
        scaleAround(old, new, centroid, offsetX, offsetY)
        setOffset(offsetX + pan.x, offsetY + pan.y)
    }

    /**
     * Puts the content back at rest: not zoomed and not dragged away, its pan kept within bounds.
     */
    fun dragBy() {
        animationJob?.cancel()
        dragOffsetState.value = 0f
        applyValue(scale)
    }

    fun panBy(delta: Offset) {
        setOffset(offsetX + delta.x, offsetY + delta.y)
    }

    /**
     * Lets the pan run on with [velocity], slowing down, and stop at the bounds.
     */
    suspend fun fling(velocity: Velocity) {
        animationJob = coroutineContext[Job]
        coroutineScope {
            launch {
                AnimationState(offsetX, velocity.x).animateDecay(decaySpec) {
                    setOffset(value, offsetY)
                    if (offsetX != value) cancelAnimation()
                }
            }
            launch {
                AnimationState(offsetY, velocity.y).animateDecay(decaySpec) {
                    setOffset(offsetX, value)
                    if (offsetY != value) cancelAnimation()
                }
            }
        }
    }

    /**
     * Animates the scale to [target] around [offset], or around the centre when [offset] is zero.
     */
    suspend fun fling(target: Float, offset: Offset) {
        animateScaleTo(target, if (offset == Offset.Zero) Offset.Unspecified else offset)
    }

    /**
     * Animates the scale to [target], keeping the point at [position] in place (the centre when
     * unspecified).
     */
    suspend fun animateScaleTo(target: Float, position: Offset = Offset.Unspecified) {
        animationJob = coroutineContext[Job]
        val focus = if (position.isSpecified) position else Offset(layoutSize.width / 2f, layoutSize.height / 2f)
        val start = value
        val startX = offsetX
        val startY = offsetY
        animate(start, target) { scaleNow, _ ->
            scaleAround(start, scaleNow, focus, startX, startY)
        }
    }

    /**
     * Sets the scale to [new] from [old], moving the pan ([fromX], [fromY] at [old]) so the point at
     * [focus] stays in place.
     */
    private fun scaleAround(old: Float, new: Float, focus: Offset, fromX: Float, fromY: Float) {
        val factor = if (old == 0f) 1f else new / old
        val focusX = focus.x - layoutSize.width / 2f
        val focusY = focus.y - layoutSize.height / 2f
        valueState.floatValue = new
        setOffset(focusX - (focusX - fromX) * factor, focusY - (focusY - fromY) * factor)
    }

    private fun setOffset(x: Float, y: Float) {
        val maxX = maxPan(contentSize.width, layoutSize.width)
        val maxY = maxPan(contentSize.height, layoutSize.height)
        offsetXState.floatValue = x.coerceIn(-maxX, maxX)
        offsetYState.floatValue = y.coerceIn(-maxY, maxY)
    }

    private fun maxPan(content: Float, layout: Int): Float = max(0f, (content * value - layout) / 2)
}
