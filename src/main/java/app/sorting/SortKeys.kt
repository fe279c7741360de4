package app.sorting

/**
 * Names of the search sort keys, by the code the repositories send: the key's place in
 * SearchSortKeys, counting from 1. Code 0 stands for no sort key and has no name.
 */
object SortKeys {
    private val names = arrayOf("PRICE", "RELEVANCE")

    fun nameOf(code: Int): String = names[code - 1]
}
