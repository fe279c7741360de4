package model

/**
 * One gesture of the session: its [type] (0 tap, 1 double tap, 2 to 5 swipes up, down, left and
 * right, 6 long press, 11 a move, 12 a point of a move), [time] in seconds into the session and its
 * place on screen. A move holds its points in [gestures].
 */
class Gesture(
    var type: Int,
    var time: Float,
    var x: Int,
    var y: Int,
    var rawX: Int,
    var rawY: Int,
    val timestamp: Long
) {
    var gestures = ArrayList<Gesture>()
    var orientation = 0
    var screenName: String? = null

    /**
     * What is known about the view the gesture landed on.
     */
    var details: GestureDetails? = GestureDetails()

    /**
     * A copy of this gesture with no points of its own.
     */
    fun duplicate(): Gesture {
        val copy = Gesture(type, time, x, y, rawX, rawY, timestamp)
        copy.orientation = orientation
        copy.screenName = screenName
        return copy
    }

    /**
     * Drops each point that repeats the place of the point before it, so a move keeps only the
     * points where it went on.
     */
    fun mergeGestures() {
        val merged = ArrayList<Gesture>()
        for (point in gestures) {
            val last = merged.lastOrNull()
            if (last == null || last.x != point.x || last.y != point.y) {
                merged.add(point)
            }
        }
        gestures = merged
    }
}
