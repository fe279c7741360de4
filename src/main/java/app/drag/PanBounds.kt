package app.drag

/**
 * How far the zoomed content can pan sideways: from [upper] (its right edge at the viewport's right
 * edge) to [lower] (its left edge at the viewport's left edge); equal when it cannot pan.
 */
class PanBounds(val lower: Float?, val upper: Float?, private val offset: () -> Float) {
    /**
     * The sideways pan now.
     */
    fun current(): Float = offset()
}
