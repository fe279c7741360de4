/*
 * Counts the selected values across all of the view model's selected filters, recomputed on every
 * call.
 */
package search2

import com.evtatec.businesslogic.viewmodels.search.SearchViewModel

class SelectedProductCount(val viewModel: SearchViewModel) : () -> Int {
    override fun invoke(): Int {
        return viewModel.selectedFilters
            .flatMap { it.filterValues }
            .filter { it.selected }
            .count()
    }
}
