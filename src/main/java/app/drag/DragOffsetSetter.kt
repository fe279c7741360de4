package app.drag

/**
 * Sets the vertical drag offset of [state] to each value of a running animation.
 */
class DragOffsetSetter(private val state: GestureState) : (Float, Float) -> Unit {
    override fun invoke(value: Float, velocity: Float) {
        state.dragOffsetState.value = value
    }
}
