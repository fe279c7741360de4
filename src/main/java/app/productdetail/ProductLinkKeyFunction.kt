/*
 * Gives every web link row the same null content type.
 */
package app.productdetail

internal class ProductLinkKeyFunction(private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
