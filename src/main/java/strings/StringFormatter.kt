package strings

/** Joins the pieces of a log line. */
object StringFormatter {

    /** [prefix] followed by [value], "null" when there is none. */
    fun format(prefix: String?, value: Any?): String = prefix + value
}
