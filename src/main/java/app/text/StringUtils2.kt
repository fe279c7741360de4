package app.text

/** Text helpers for product ids and option names. */
object StringUtils2 {
    /** The text before the first [delimiter], or the whole text when it has none. */
    fun cutAt(text: String, delimiter: Char): String = text.substringBefore(delimiter)

    /** Whether both texts are equal, ignoring case when [ignoreCase] is set. */
    fun matches(first: String?, second: String?, ignoreCase: Boolean): Boolean = first.equals(second, ignoreCase)
}
