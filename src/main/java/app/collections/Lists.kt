package app.collections

/** Builds the keyword lists. */
object Lists {
    fun <T> of(vararg items: T): List<T> = listOf(*items)
}
