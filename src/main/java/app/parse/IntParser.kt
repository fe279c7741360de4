package app.parse

/**
 * Reads ids that arrive as text.
 */
object IntParser {

    /** The number the text holds, or null when it holds none. */
    fun parseLong(value: String?): Long? = value?.trim()?.toLongOrNull()
}
