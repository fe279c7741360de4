/*
 * Wraps one Storefront.FilterValue and reads its id, label, count and input once by casting the
 * raw fields, so a missing or mistyped field throws during construction; copy carries selected
 * over.
 */
package app.filter

import com.shopify.buy3.Storefront

open class FilterValue(
    val filterValue: Storefront.FilterValue,
) {

    val id: String = filterValue["id"] as String
    val label: String = filterValue["label"] as String
    val count: Int = filterValue["count"] as Int
    val input: String = (filterValue["input"] as String).toString()

    open var selected: Boolean = false

    open fun copy(): FilterValue {
        return FilterValue(filterValue).also {
            it.selected = selected
        }
    }
}
