/*
 * Renders one row of the filter-group list as a chip with a divider under it. Tapping the chip
 * stores the row's position in the shared int state, and that state also decides which chip shows
 * as checked.
 */
package app.filter.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import app.filter.OmfFilter
import app.filter.getSelected
import app.filter.setSelected
import app.theme.AppColors
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.MutableIntState

private class ItemContent(val items: SnapshotStateList<OmfFilter>, val state: MutableIntState) {
    @Composable
    operator fun invoke(
        `$this$items`: LazyItemScope,
        i: Int,
    ) {
        val item = items[i]
        // A null label shows as an empty chip.
        val label = item.label ?: ""
        // The current entry is shown as checked, as is any entry with a selected value
        val isChecked = i == state.value || item.filterValues.any { it.getSelected() }
        // remember keyed on i keeps one SelectItemAction per position across recompositions
        // instead of creating a new one each time.
        FilterChip(label, isChecked, remember(i) { SelectItemAction(state, i) })
        HorizontalDivider(thickness = 1.dp, color = AppColors.lightGray)
    }
}
