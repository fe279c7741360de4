package app.collection

import com.evtatec.businesslogic.viewmodels.collection.CollectionViewModel

internal class QueryUpdater(val viewModel: CollectionViewModel) {
    /**
     * Writes the query straight to searchQuery without suspending.
     */
    suspend operator fun invoke(query: String) {
        viewModel.searchQuery.value = query
    }
}
