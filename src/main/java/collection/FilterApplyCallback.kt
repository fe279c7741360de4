/*
 * Applies a confirmed filter list to the collection view model as not pending; it starts no fetch
 * itself.
 */
package collection

import app.filter.FilterItem
import app.filter.OmfFilter
import com.evtatec.businesslogic.viewmodels.collection.CollectionViewModel

class FilterApplyCallback(
    private val viewModel: CollectionViewModel,
) : (List<OmfFilter>) -> Unit {
    override fun invoke(filterList: List<OmfFilter>) {
        viewModel.applyFilterList(filterList, isPendingFilter = false)
    }
}
