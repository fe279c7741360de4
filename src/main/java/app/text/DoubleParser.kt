package app.text

/** Reads decimal amounts such as prices. */
object DoubleParser {
    /** The number the text holds, or null when it holds none. */
    fun parseOrNull(text: String?): Double? = text?.toDoubleOrNull()
}
