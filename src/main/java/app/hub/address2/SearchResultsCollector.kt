/*
 * Mirrors the location manager's search results into the view model: each result refills
 * suggestions, and every event is mapped into loadingState. SearchResultsCollector wraps this so
 * it can be launched as a job.
 */
package app.hub.address2

import events.AccountEvents
import com.evtatec.businesslogic.viewmodels.hub.AddressBottomSheetViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.CoroutineScope

suspend fun AddressBottomSheetViewModel.collectSearchResults() {
  locationManager.searchResults.collectLatest { result ->
    loadingState.value = when (result) {
      is AccountEvents.ResultEvent -> {
        suggestions.clear()
        // Under collectLatest, a newer result cancels this block during the pause. The suggestions
        // then stay empty and loadingState is not set for this result; the newer result sets it
        // when it finishes.
        delay(100)
        result.data.let { suggestions.addAll(it.orEmpty()) }
        AccountEvents.ResultEvent(result.data)
      }

      is AccountEvents.ErrorEvent -> AccountEvents.ErrorEvent(result.error)
      else -> AccountEvents.IdleDiscountState
    }
  }
}

/** [collectSearchResults] as a job the view model launches. */
class SearchResultsCollector(
    private val viewModel: AddressBottomSheetViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.collectSearchResults()
}
