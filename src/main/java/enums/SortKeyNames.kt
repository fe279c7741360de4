package enums

/**
 * Names of the collection products sort keys, by the code the repositories send: the key's place
 * in ProductCollectionSortKeys, counting from 1. Code 0 stands for no sort key and has no name.
 */
object SortKeyNames {
    private val names = arrayOf(
        "BEST_SELLING", "COLLECTION_DEFAULT", "CREATED", "ID", "MANUAL", "PRICE", "RELEVANCE", "TITLE"
    )

    fun nameOf(code: Int): String = names[code - 1]
}
