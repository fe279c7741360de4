package app.drag

/**
 * The transform shown at one moment: the scale and the pan from the centred position.
 */
data class DragValue(val scale: Float, val offsetX: Float, val offsetY: Float)
