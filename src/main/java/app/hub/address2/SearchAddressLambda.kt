/*
 * Waits 500 ms after a query changes, then either runs a location search or resets the address
 * sheet to its mode's default view. A query of three or more characters starts a search on the
 * main thread, and its updates are emitted into the view model's address events. A shorter or
 * empty query emits an empty result and sets the query live data to the mode name. It then has the
 * location manager show suggestions, saved addresses or the current location. Cancelling the
 * caller during the delay skips all of this.
 */
package app.hub.address2

import events.AccountEvents
import com.evtatec.businesslogic.viewmodels.hub.AddressBottomSheetViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import places.address.SearchSuggestion

/**
 * Implements the suspend function type, so an instance can be passed wherever a suspend block
 * taking a scope is expected.
 */
class SearchAddressLambda(
    private val query: CharSequence?,
    private val viewModel: AddressBottomSheetViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Wait 500 ms before acting on the typed query
        delay(500)
        // Three characters is the minimum: "ab" takes the reset branch, while "abc" searches.
        if (!query.isNullOrEmpty() && query.length > 2) {
            // Turned into a String before launching, so the search uses the text as it stood at
            // this point.
            val queryText = query.toString()
            // Launched in the receiving scope, so cancelling that scope also stops a running
            // search.
            scope.launch(Dispatchers.Main + IgnoringExceptionHandler()) {
                viewModel.locationManager.search(
                    update = { events ->
                        viewModel.addressEvents.emit(events)
                    },
                    suggestions = viewModel.suggestions,
                    query = queryText,
                )
            }
        } else {
            viewModel.addressEvents.emit(
                AccountEvents.ResultEvent(
                    arrayListOf<SearchSuggestion>()
                )
            )
            // With no mode set, nothing beyond the empty result happens.
            viewModel.mode?.let { mode ->
                viewModel.queryLiveData.value = mode.name
                // Only this mode name shows suggestions; every other mode skips straight to saved
                // addresses or location.
                val isDeliveryAddress = viewModel.mode!!.name == "SHOW_SAVED_ADDRESS"
                val savedAddresses = viewModel.savedAddresses
                val locationManager = viewModel.locationManager
                if (isDeliveryAddress) {
                    val suggestions = viewModel.suggestions
                    if (suggestions.isNotEmpty()) {
                        // Passed as a new ArrayList copy, so later changes to the view model's
                        // list don't alter this argument.
                        locationManager.update(
                            suggestions = ArrayList(suggestions)
                        )
                    } else {
                        if (viewModel.mode!!.name == "SHOW_SAVED_ADDRESS") {
                            locationManager.clearSuggestions()
                        }
                    }
                    // Saved addresses take precedence; the location is shown only when there are
                    // none and a location is known.
                    if (savedAddresses.isNullOrEmpty()) {
                        viewModel.location?.let {
                            locationManager.showLocation(
                                it.latitude, it.longitude
                            )
                        }
                    } else {
                        locationManager.showAddresses(
                            arrayListOf(
                                *savedAddresses.toTypedArray()
                            )
                        )
                    }
                } else {
                    // Same precedence as above, without touching suggestions.
                    if (savedAddresses.isNullOrEmpty()) {
                        viewModel.location?.let {
                            locationManager.showLocation(
                                latitude = it.latitude,
                                longitude = it.longitude
                            )
                        }
                    } else {
                        locationManager.showAddresses(
                            arrayListOf(
                                *savedAddresses.toTypedArray()
                            )
                        )
                    }
                }
            }
        }
    }
}
