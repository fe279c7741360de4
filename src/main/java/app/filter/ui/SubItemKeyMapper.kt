/*
 * Maps a position in the value list to a key by looking up the value there and passing it to
 * SubItemKeyLambda.
 */
package app.filter.ui

import app.filter.FilterValue

private class SubItemKeyMapper(val items: List<FilterValue>): Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return SubItemKeyLambda.invoke(index, item)
    }
}
