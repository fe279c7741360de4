package stories

import android.view.MotionEvent

/**
 * State of one swipe gesture of StorySwipeListener, reset on each ACTION_DOWN: a the down event,
 * b/c its raw x/y, d/f the horizontal/vertical translation, e/g the horizontal/vertical distance,
 * h pause sent, i/k/m moving down/right/left further, j/l/n locked vertical/right/left, o the
 * gesture is ignored, p gesture handling on.
 */
class SwipeState {
    var a: MotionEvent? = null
    var b = 0f
    var c = 0f
    var d = 0f
    var e = 0f
    var f = 0f
    var g = 0f
    var h = false
    var i = false
    var j = false
    var k = false
    var l = false
    var m = false
    var n = false
    var o = false
    var p = true
}
