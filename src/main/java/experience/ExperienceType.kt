package experience

/**
 * Helpers for the widget experience type as a code: 1 = STORY, 2 = SHORTS.
 */
object ExperienceType {

    /**
     * Only 1 and 2 are valid; any other code throws IllegalArgumentException.
     */
    @JvmStatic
    fun name(value: Int): String = when (value) {
        1 -> "STORY"
        2 -> "SHORTS"
        else -> throw IllegalArgumentException("Unknown experience type: $value")
    }

    /**
     * Same mapping as name(), but an unknown code gives "null".
     */
    @JvmStatic
    fun describe(value: Int): String = when (value) {
        1 -> "STORY"
        2 -> "SHORTS"
        else -> "null"
    }

    /**
     * Inverse of name(). Matching is case-sensitive; unknown names throw.
     */
    @JvmStatic
    fun valueOf(name: String?): Int = when (name) {
        "STORY" -> 1
        "SHORTS" -> 2
        else -> throw IllegalArgumentException("No experience type $name")
    }
}
