package app.filter.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import app.filter.OmfFilter
import app.theme.AppColors
import g1.b_2
import h2.u_2
import u1.v_2
import w1.l1_2

private class ItemContent(val items: u_2<OmfFilter>, val state: l1_2) {
    @Composable
    operator fun invoke(
        `$this$items`: b_2,
        i: Int,
    ) {
        val item = items[i]
        // A missing label renders as an empty chip text.
        val label = item.label ?: ""
        // The current entry is shown as checked, as is any entry with a selected value
        val isChecked = i == state.value || item.filterValues.any { it.getSelected() }
        // Keyed on i, so the click action is rebuilt only when the index changes.
        FilterChip(label, isChecked, remember(i) { SelectItemAction(state, i) })
        v_2.a(null, 1.dp, AppColors.lightGray)
    }
}
