/*
 * Casts its argument to a filter list and applies it to the search view model with automatic
 * search turned off.
 */
package app.search.ui

import app.filter.OmfFilter
import com.evtatec.businesslogic.viewmodels.search.SearchViewModel

internal class FilterListApplier(val viewModel: SearchViewModel) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        val items = p1 as List<OmfFilter>
        viewModel.applyFilterList(items, false)
    }
}
