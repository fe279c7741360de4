/*
 * Applies the new filter list and snapshots the resulting filters. It then starts a search at once
 * with the trimmed query, asking for filters but not suggestions.
 */
package app.search.ui

import app.filter.OmfFilter
import com.evtatec.businesslogic.viewmodels.search.SearchViewModel

internal class FilterChangeHandler(val viewModel: SearchViewModel) : (Boolean, List<OmfFilter>) -> Unit {
    override fun invoke(autoSearch: Boolean, filters: List<OmfFilter>) {
        viewModel.applyFilterList(filters, autoSearch)
        viewModel.snapshotFilters(viewModel.filters)
        viewModel.launchSearch(
            query = viewModel.queryState.value.trim(),
            getSuggestions = false,
            getFilters = true,
            delayMillis = 0L,
        )
    }
}
