package installation

/**
 * Text of a generated adapter's toString: [text] written into a builder sized to [capacity]. A
 * null result is reported under [expression], the source expression it stands for.
 */
object StringHelper {
    @JvmStatic
    fun build(capacity: Int, text: String, expression: String): String {
        val built: String? = StringBuilder(capacity).append(text).toString()
        return built ?: throw NullPointerException("$expression must not be null")
    }
}
