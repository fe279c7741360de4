/*
 * Checks a geocoded address against the countries served and reports the result through the view
 * model's event stream. A null address yields only an error; otherwise an idle event comes first,
 * then a result or a "No Service" error.
 */
package app.map.location

import events.AccountEvents
import app.network.NetworkPreference
import com.evtatec.businesslogic.viewmodels.map.MapViewModel
import places.address.PlaceAddress
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.CancellationException

suspend fun AddressLoader(
        address: PlaceAddress?,
        viewModel: MapViewModel
    ) {
        if (address == null) {
            viewModel.events.emit(AccountEvents.ErrorEvent("No Address Found"))
            return
        }
        viewModel.events.emit(AccountEvents.IdleDiscountState)

        // The country list is fetched once and cached in recentSearches; an empty cache triggers
        // another fetch.
        val mAllCountryList = if (viewModel.recentSearches.isNotEmpty()) viewModel.recentSearches else viewModel.locationRepository.getShipsToCountries().also { viewModel.recentSearches = it }
        // The country is only checked when the inventory settings ask for it
        val forceCountryChecking = NetworkPreference.initResponse?.inventorySettings?.forceCountryChecking ?: false
        // The match ignores case, so "US" matches "us"; a null country code never matches while
        // checking is forced.
        var contains = !forceCountryChecking || mAllCountryList.map { it.lowercase() }.contains(address.countryCode?.lowercase())
        if (contains)
            viewModel.events.emit(AccountEvents.ResultEvent(true))
        else
            viewModel.events.emit(AccountEvents.ErrorEvent("No Service"))
        // If pendingJobB later fails with anything other than cancellation, a further no-service
        // error is emitted.
        viewModel.pendingJobB?.invokeOnCompletion { throwable ->
            if (throwable != null && throwable !is CancellationException)
                viewModel.viewModelScope.launch { NoServiceReporter(viewModel) }
        }
    }
