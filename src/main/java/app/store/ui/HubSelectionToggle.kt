/*
 * Tap handler that toggles hub selection. If the search query already equals this hub's id, it
 * clears both the query and the selected store; otherwise it sets both to this hub.
 */
package app.store.ui

import com.evtatec.businesslogic.viewmodels.store.StoreViewModel
import places.address.OMFHub

internal class HubSelectionToggle(
    private val viewModel: StoreViewModel,
    private val hub: OMFHub
) : () -> Unit {
    override fun invoke() {
        val hubId = hub.id
        if (viewModel.searchQuery.value == hubId) {
            viewModel.searchQuery.value = ""
            viewModel.selectedStore.value = null
        } else {
            viewModel.searchQuery.value = hubId
            viewModel.selectedStore.value = hub
        }
    }
}
