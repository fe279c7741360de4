package collection

import app.filter.FilterItem
import com.evtatec.businesslogic.viewmodels.collection.CollectionViewModel

class FilterApplyCallback(
    private val viewModel: CollectionViewModel,
) : (List<FilterItem>) -> Unit {
    override fun invoke(filterList: List<FilterItem>) {
        // Commits the list as active filters; unlike FilterChangeCallback, this starts no fetch.
        viewModel.applyFilterList(filterList, isPendingFilter = false)
    }
}
