/*
 * Counts the selected filter values across every pending filter of the collection view model,
 * recomputed on each call.
 */
package app.collection

import app.filter.FilterValue
import com.evtatec.businesslogic.viewmodels.collection.CollectionViewModel

internal class AvailableCountProvider(val viewModel: CollectionViewModel) : () -> Int {
    override fun invoke(): Int {
        val values = mutableListOf<FilterValue>()
        for (i in viewModel.pendingFilters) {
            values += i.filterValues
        }
        return values.count { it.selected }
    }
}
