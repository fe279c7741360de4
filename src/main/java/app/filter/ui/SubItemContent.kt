package app.filter.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.filter.FilterValue
import app.filter.OmfFilter
import app.theme.AppColors
import g1.b_2
import h2.u_2
import u1.v_2
import w1.l1_2

internal class SubItemContent(val items: List<FilterValue>, val itemsState: u_2<OmfFilter>, val state: l1_2, val onCheckedChange: (List<OmfFilter>) -> Unit) {
    @Composable
    operator fun invoke(
        `$this$items`: b_2,
        index: Int,
    ) {
        val item = items[index]
        // A missing label renders as empty text.
        val label = item.label ?: ""
        // Count is shown as its decimal string, for example 12 becomes "12".
        val count = item.count.toString()
        val isChecked = item.getSelected()
        // A new handler is built on each composition, capturing this index and item.
        FilterOptionRow(label, count, isChecked, CheckedChangeHandler(itemsState, state, index, item, onCheckedChange))
        v_2.a(null, 1.dp, AppColors.lightGray)
    }
}
