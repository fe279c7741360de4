/*
 * Adds a chosen address to the repository. It emits an idle event, creates the address, appends it
 * after the saved addresses and drops repeated ids. It then replaces the location state, logs
 * analytics and emits the new address.
 */
package app.places

import events.AccountEvents
import androidx.compose.runtime.toMutableStateList
import places.address.Address
import analytics.AnalyticsEvent
import java.util.HashSet

class DeduplicatePredictionsCoroutine(
    private val repository: PlacesRepository,
    private val prediction: Address
) {

    suspend operator fun invoke() {
        repository.events.emit(AccountEvents.IdleDiscountState)
        val address = repository.addressRepository.createAddress(prediction)
        val predictions = listOf(address)
        val mergedList = repository.addresses + predictions
        // Keep only the first address for each id
        val uniqueItems = HashSet<Any?>()
        val result = ArrayList<Address>()
        for (item in mergedList) {
            // Saved addresses come first, so a created address whose id is already saved is left
            // out of the list, yet it is still emitted at the end.
            if (uniqueItems.add(item.id)) {
                result.add(item)
            }
        }
        repository.locationState.value = AccountEvents.ResultEvent(result.toMutableStateList())
        repository.analytics.publish(AnalyticsEvent("address_added"))
        repository.events.emit(AccountEvents.ResultEvent(address))
    }
}
