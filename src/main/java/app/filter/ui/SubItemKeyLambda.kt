/*
 * Keys each value row by the value's id. The index argument is unused.
 */
package app.filter.ui

import app.filter.FilterValue

internal object SubItemKeyLambda: Function2<Int, FilterValue, Any> {
    override fun invoke(index: Int, item: FilterValue): Any {
        return item.id
    }
}
