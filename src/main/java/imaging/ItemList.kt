/*
 * Wraps a single mutable list that accepts items of any type.
 */
package imaging

class ItemList {
    val items = mutableListOf<Any>()
}
