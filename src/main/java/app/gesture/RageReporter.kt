package app.gesture

import model.Gesture

/**
 * Hears of rage taps: a run of taps close together in place and time.
 */
fun interface RageReporter {
    fun onRage(gestures: List<Gesture>)
}
