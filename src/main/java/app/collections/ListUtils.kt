package app.collections

/** Element lookups for the products' node lists. */
object ListUtils {
    /** The first element, or null when the list is empty. */
    fun <T> elementOrNull(list: List<T>): T? = list.firstOrNull()

    /** The first element; the list must not be empty. */
    fun <T> firstNode(list: List<T>): T = list.first()
}
