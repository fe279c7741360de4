package stories

import android.view.MotionEvent

/**
 * State of one drag-to-dismiss gesture, reset on each ACTION_DOWN. [enabled] turns the gesture
 * handling off as a whole.
 */
class DismissGestureState {
    var enabled = true
    var ignoreGesture = false
    var startX = 0f
    var startY = 0f
    var initialMotionEvent: MotionEvent? = null
    var horizontalOffset = 0f
    var verticalOffset = 0f
    var verticalTranslation = 0f
    var horizontalTranslation = 0f
    var pauseSent = false
    var downIncreasing = false
    var upIncreasing = false
    var rightIncreasing = false
    var verticalDragging = false
    var upwardDragging = false
    var horizontalDragging = false
}
