package app.pages.ui

internal class ListItemGetter(
    private val items: List<Any>
) : (Int) -> Any? {
    /**
     * An out-of-range index still throws, since the item is read first.
     */
    override operator fun invoke(index: Int): Any? {
        // Reads the item at index; no content type is assigned.
        items.get(index)
        return null
    }
}
