/*
 * Publishes the given place addresses to the repository's location state, wrapped in a ResultEvent
 * as a Compose snapshot state list.
 */
package app.places

import events.AccountEvents
import places.PlaceAddress
import androidx.compose.runtime.toMutableStateList

class ListStateUpdater(
    private val owner: PlacesRepository,
    private val predictions: List<PlaceAddress>
) {

    suspend operator fun invoke() = repeat(1) {
        owner.locationState.value = AccountEvents.ResultEvent(predictions.toMutableStateList())
    }

}
