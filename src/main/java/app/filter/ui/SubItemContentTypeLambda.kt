/*
 * Content-type function for the value list. It reads the value for its bounds check and returns
 * null for every row.
 */
package app.filter.ui

import app.filter.FilterValue

private class SubItemContentTypeLambda(val items: List<FilterValue>):
    Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
