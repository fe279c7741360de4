/*
 * Saves a chosen place under the query key and publishes the result. It emits IdleDiscountState,
 * persists through addressRepository, rebuilds the list state, and then emits the saved place as a
 * ResultEvent.
 */
package app.places

import events.AccountEvents
import androidx.compose.runtime.toMutableStateList
import places.address.OMFAddress

internal class SaveSelectedPlace(
    private val viewModel: PlacesRepository,
    private val query: String,
    private val place: OMFAddress,
) {
    suspend operator fun invoke() {
        viewModel.events.emit(AccountEvents.IdleDiscountState)
        val savedPlace = viewModel.addressRepository.updateAddress(query, place)
        // The published list drops entries whose id equals the query and appends the saved place,
        // while the repository's own list gets the place inserted at the front and removes
        // nothing.
        val items = viewModel.addresses.filterNot { it.id == query }
        val updatedResults = ArrayList(items) + listOf(savedPlace)
        viewModel.addresses.add(0, savedPlace)
        // distinctBy keeps the first entry for each id, so an older item with the saved place's id
        // wins over the appended one.
        val componentList = updatedResults.distinctBy { it.id }.toMutableStateList()
        viewModel.locationState.value = AccountEvents.ResultEvent(componentList)
        viewModel.events.emit(AccountEvents.ResultEvent(savedPlace))
    }
}
