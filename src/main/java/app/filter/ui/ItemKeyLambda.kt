/*
 * Keys each filter row by the filter's id. The index argument is unused.
 */
package app.filter.ui

import app.filter.OmfFilter

internal object ItemKeyLambda: Function2<Int, OmfFilter, Any> {
    override fun invoke(index: Int, item: OmfFilter): Any {
        return item.id
    }
}
