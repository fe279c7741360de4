package app.gesture

/**
 * How rage taps are told apart: the number of taps, the longest pause between them in milliseconds
 * and the farthest distance between them in millimetres of screen.
 */
object RageClickConfig {
    @JvmField
    var values = intArrayOf(3, 750, 10)
}
