/*
 * Turns a position string into an integer code, ignoring case; null or unknown strings yield 0.
 */
package display

class PositionParser {


    companion object {
        fun parsePosition(position: String?): Int {
            return when (position?.lowercase()) {
                "inline" -> 2
                "outside_right" -> 3
                "undefined" -> 1
                else -> 0
            }
        }
    }
}
