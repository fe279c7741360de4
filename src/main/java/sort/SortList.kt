package sort

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.filter.FilterItem

/**
 * The sort sheet: the [sortFilters] options with [selectedSortTitle] marked; a tap goes to
 * [onSelected].
 */
@Composable
fun SortList(
    selectedSortTitle: MutableState<FilterItem?>,
    sortFilters: SnapshotStateList<FilterItem>,
    onSelected: (FilterItem) -> Unit
) = sortoptions.SortList(sortResponse = selectedSortTitle, sortKeyList = sortFilters, onCLickSort = onSelected)
