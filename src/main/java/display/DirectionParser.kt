/*
 * Maps a direction string to an integer code, ignoring case; null or unknown strings give 0.
 */
package display

class DirectionParser {


    companion object {
        fun parseDirection(direction: String?): Int {
            return when (direction?.lowercase()) {
                "in" -> 1
                "out" -> 2
                else -> 0
            }
        }
    }
}
