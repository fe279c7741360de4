/*
 * Reacts to a filter change by applying the list with the given pending flag and syncing the view
 * model's filter items from its filters. It then refetches with paging reset and the current
 * search text.
 */
package collection

import app.filter.FilterItem
import app.filter.OmfFilter
import com.evtatec.businesslogic.viewmodels.collection.CollectionViewModel

class FilterChangeCallback(private val viewModel: CollectionViewModel) :
    (Boolean, List<OmfFilter>) -> Unit {
    override fun invoke(p1: Boolean, filterList: List<OmfFilter>) {
        viewModel.applyFilterList(
            filterList = filterList,
            isPendingFilter = p1
        )
        viewModel.setFilterItems(items = viewModel.filters)
        viewModel.fetchCollection(
            shouldResetPage = true,
            searchText = viewModel.searchText.value,
            delay = 0
        )
    }
}
