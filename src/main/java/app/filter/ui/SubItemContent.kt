/*
 * Renders one row of the value list as an option row showing the value's label, count and checked
 * state, followed by a divider. Toggling the row goes through CheckedChangeHandler, which edits
 * the shared filter list and reports the result to onCheckedChange.
 */
package app.filter.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.filter.FilterValue
import app.filter.OmfFilter
import app.filter.getSelected
import app.filter.setSelected
import app.theme.AppColors
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.MutableIntState

internal class SubItemContent(val items: List<FilterValue>, val itemsState: SnapshotStateList<OmfFilter>, val state: MutableIntState, val onCheckedChange: (List<OmfFilter>) -> Unit) {
    @Composable
    operator fun invoke(
        `$this$items`: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]
        // A null label shows as empty text.
        val label = item.label ?: ""
        val count = item.count.toString()
        val isChecked = item.getSelected()
        // A new handler is built on each recomposition and captures this item and index.
        FilterOptionRow(label, count, isChecked, CheckedChangeHandler(itemsState, state, index, item, onCheckedChange))
        HorizontalDivider(thickness = 1.dp, color = AppColors.lightGray)
    }
}
