package app.productdetail

class ListIndexReader(
    private val items: List<*>,
) : (Int) -> Any? {
    // Content type lookup: reads the item at the index, all items share a null type
    override fun invoke(p1: Int): Any? {
        // Keeping the read means an out-of-range index still throws.
        items[p1]
        return null
    }
}
