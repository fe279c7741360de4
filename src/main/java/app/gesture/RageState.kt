package app.gesture

import model.Gesture

/**
 * The run of taps being watched for rage: [threshold] taps or more, each at most [maxInterval]
 * seconds and [maxDistance] pixels from the one before, count as rage and go to [listener].
 */
class RageState(
    @JvmField val threshold: Int,
    @JvmField val maxInterval: Float,
    @JvmField val maxDistance: Int
) {
    var rageGestures = ArrayList<Gesture>()
    var count = 0
    var listener: RageReporter? = null

    fun add(gesture: Gesture) {
        rageGestures.add(gesture)
        count++
    }
}
