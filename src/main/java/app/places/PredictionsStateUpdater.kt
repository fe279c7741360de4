/*
 * Sets the repository's predictions flow value to a ResultEvent holding the given suggestion list
 * unchanged.
 */
package app.places

import events.AccountEvents
import places.address.EmptySuggestion

class PredictionsStateUpdater(
    private val owner: PlacesRepository,
    private val predictions: List<EmptySuggestion>
) {

    suspend operator fun invoke() = repeat(1) {
        owner.predictionsFlow.value = AccountEvents.ResultEvent(predictions)
    }

}
