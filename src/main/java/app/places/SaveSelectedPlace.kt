package app.places

import ad.AccountEvents
import n1.l1_2
import places.address.OMFAddress

internal class SaveSelectedPlace(
    private val viewModel: PlacesRepository,
    private val query: String,
    private val place: OMFAddress,
) {
    suspend operator fun invoke() {
        viewModel.events.emit(AccountEvents.IdleDiscountState)
        val savedPlace = viewModel.addressRepository.updateAddress(query, place)
        // Drops the entry stored under query, so savedPlace goes last.
        val items = viewModel.addresses.filterNot { it.id == query }
        val updatedResults = ArrayList(items) + listOf(savedPlace)
        viewModel.addresses.add(0, savedPlace)
        // distinctBy keeps the first entry per id, so earlier entries win over savedPlace.
        val componentList = l1_2.m(updatedResults.distinctBy { it.id })
        viewModel.result.value = AccountEvents.ResultEvent(componentList)
        viewModel.events.emit(AccountEvents.ResultEvent(savedPlace))
    }
}
