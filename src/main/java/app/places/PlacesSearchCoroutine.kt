/*
 * Builds search suggestions for a query by merging saved addresses with remote place predictions,
 * and reports them through the onResults callback. It first reports an idle event. It then
 * launches one job that collects matching saved addresses and one that asks the repository for
 * predictions. Both jobs write to the same list, and after both are joined the list is reported as
 * a result.
 */
package app.places

import events.AccountEvents
import places.address.SearchSuggestion
import places.address.Address
import places.address.PredictionSuggestion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

class PlacesSearchCoroutine(
    private val onResults: suspend (AccountEvents<List<SearchSuggestion>>) -> Unit,
    private val predictions: List<Address>,
    private val query: String,
    private val repository: PlacesRepository
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val operation = AccountEvents.IdleDiscountState
         onResults.invoke(operation)
        val localResults = mutableListOf<SearchSuggestion>()
        // Saved addresses matching the query go to the front of the list
        val job1 = scope.launch {
            predictions.forEach { item ->
                if (item.address1?.lowercase(Locale.ROOT)?.contains(query.lowercase(Locale.ROOT)) == true) {
                    // Inserting at index 0 leaves the matches in reverse of their saved order.
                    localResults.add(0, item)
                }
            }
        }
        val job2 = scope.launch {
            repository.fetchPredictions(
                query,
                { results ->
                    var i = 0
                    while (i < results.size) {
                        val item = results[i]
                        // A place already listed (an address found there has its place id) is not listed twice.
                        if (localResults.none { it.id == item.placeId }) localResults.add(PredictionSuggestion(item))
                        i++
                    }
                },
                { errorMessage ->
                    val callbackScope = CoroutineScope(Dispatchers.IO)
                    callbackScope.launch {
                        onResults(AccountEvents.ErrorEvent(errorMessage))
                    }
                }
            )
        }
        job1.join()
        job2.join()
        val results = AccountEvents.ResultEvent(localResults)
         onResults.invoke(results)
    }
}
