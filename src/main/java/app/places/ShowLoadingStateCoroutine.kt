/*
 * Sets the loading state to idle, waits two seconds, then sets it to a true result.
 */
package app.places

import events.AccountEvents
import kotlinx.coroutines.delay

class ShowLoadingStateCoroutine(
    private val repository: PlacesRepository
) {

    suspend operator fun invoke() {
        repository.loadingState.value = AccountEvents.IdleDiscountState
        delay(2000L)
        repository.loadingState.value = AccountEvents.ResultEvent(true)
    }
}
