package app.util

/**
 * Index lookups for the page widgets' element lists.
 */
object ListUtils {
    /** The element at [index], or null when the list is shorter. */
    fun <T> getOrNull(index: Int, list: List<T>): T? = list.getOrNull(index)
}
