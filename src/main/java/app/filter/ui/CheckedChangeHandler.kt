package app.filter.ui

import app.filter.FilterValue
import app.filter.OmfFilter
import h2.u_2
import w1.l1_2

internal class CheckedChangeHandler(val itemsState: u_2<OmfFilter>, val state: l1_2, val index: Int, val item: FilterValue, val onCheckedChange: (List<OmfFilter>) -> Unit):
    Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {

        val selectedIndex = state.c()
        // Writes into the filter at state's index, setting the negation of the captured item's
        // selection.
        itemsState[selectedIndex].filterValues[index].setSelected(!item.getSelected())
        val snapshot = itemsState.s()

        // The callback receives the whole filter list after the change, not only the toggled
        // value.
        onCheckedChange(snapshot)
    }
}
