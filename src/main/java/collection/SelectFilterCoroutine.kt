/*
 * Applies a chosen sort option by committing pending filters, storing the item as the selected
 * sort and refetching without resetting the page. Finally it clears the given visibility state.
 */
package collection

import androidx.compose.runtime.MutableState
import app.filter.FilterItem
import com.evtatec.businesslogic.viewmodels.collection.CollectionViewModel

suspend fun selectFilterCoroutine(
    viewModel: CollectionViewModel,
    selectedItem: FilterItem,
    visibleState: MutableState<Boolean>
) {
    viewModel.applyFilterList(
        filterList = viewModel.pendingFilters,
        isPendingFilter = false
    )
    viewModel.selectedSort.value = selectedItem
    viewModel.fetchCollection(
        shouldResetPage = false,
        searchText = viewModel.searchText.value,
        delay = 0
    )
    visibleState.value = false
}
