/*
 * Fetches the products behind the stored recent handles and replaces the view model's selected
 * items with them.
 */
package search2

import app.prefs.AppPreferences
import com.evtatec.businesslogic.viewmodels.search.SearchViewModel

class RecentSearchesLoader(private val viewModel: SearchViewModel) {
    suspend fun load() {
        val productHandles = AppPreferences.recentHandelList.toList()
        val products = viewModel.appRepository.fetchProductsByHandles(productHandles)
        // Clearing only after the fetch leaves the old items if the fetch throws.
        viewModel.selectedItems.clear()
        viewModel.selectedItems.addAll(products)
    }
}
