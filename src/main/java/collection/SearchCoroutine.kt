/*
 * Runs a search only when the search text is non-empty: commits the pending filters as applied,
 * then refetches the collection with paging reset and no delay.
 */
package collection

import com.evtatec.businesslogic.viewmodels.collection.CollectionViewModel

suspend fun searchCoroutine(viewModel: CollectionViewModel) {
    if (viewModel.searchText.value.isNotEmpty()) {
        viewModel.applyFilterList(
            filterList = viewModel.pendingFilters,
            isPendingFilter = false
        )
        viewModel.fetchCollection(
            shouldResetPage = true,
            searchText = viewModel.searchText.value,
            delay = 0
        )
    }
}
