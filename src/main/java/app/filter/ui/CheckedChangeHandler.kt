/*
 * Handles a checkbox change in the value list. It flips one value's selected flag inside the
 * active filter, then passes a copy of all filters to the callback.
 */
package app.filter.ui

import app.filter.FilterValue
import app.filter.OmfFilter
import app.filter.getSelected
import app.filter.setSelected
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.MutableIntState

internal class CheckedChangeHandler(val itemsState: SnapshotStateList<OmfFilter>, val state: MutableIntState, val index: Int, val item: FilterValue, val onCheckedChange: (List<OmfFilter>) -> Unit):
    Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {

        val selectedIndex = state.intValue
        // The Boolean passed in is not used. The new flag is the negation of item's current flag,
        // and it is written to the value at index inside the filter whose position state holds.
        itemsState[selectedIndex].filterValues[index].setSelected(!item.getSelected())
        // toList copies the state list, so the callback receives a fixed list rather than the live
        // one.
        val snapshot = itemsState.toList()

        onCheckedChange(snapshot)
    }
}
