/*
 * Turns a list position into a key by looking up the filter there and passing it to ItemKeyLambda.
 * Keys therefore follow the filter's id rather than its position.
 */
package app.filter.ui

import app.filter.OmfFilter
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class ItemKeyMapper(val items: SnapshotStateList<OmfFilter>): Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return ItemKeyLambda.invoke(index, item)
    }
}
