/*
 * Content-type function for the filter list. It reads the entry and always returns null, so every
 * row has the same type.
 */
package app.filter.ui

import app.filter.OmfFilter
import androidx.compose.runtime.snapshots.SnapshotStateList

private class ItemContentTypeLambda(val items: SnapshotStateList<OmfFilter>):
    Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // Reading the entry throws for an out-of-range index.
        items[index]
        return null
    }
}
