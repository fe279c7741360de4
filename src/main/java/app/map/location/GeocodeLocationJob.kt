/*
 * Reverse-geocodes a map position after a 500 ms pause and pushes the resulting address into the
 * view model's fields. The lookup runs in a new scope built from the location manager's context
 * and exception handler. Its result goes to nextOnSuccess, and the job's completion is passed
 * through ErrorMessageForwarder to the error callback. nextOnSuccess cancels any earlier
 * pendingJobB before starting a fresh AddressLoader run, so only the newest address is checked.
 */
package app.map.location

import android.location.Geocoder
import com.google.android.gms.maps.model.LatLng
import com.evtatec.businesslogic.viewmodels.map.MapViewModel
import places.address.PlaceAddress
import androidx.lifecycle.viewModelScope
import app.places.AddressConverter
import app.places.ErrorForwarder
import app.places.ErrorMessageForwarder
import app.places.GeocodeLocation
import app.context.ActivityUtils
import java.util.Locale
import logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun GeocodeLocationJob(
        viewModel: MapViewModel,
        location: LatLng
    ) {
        // Cancelling this coroutine during the 500 ms delay stops it before loading is flagged or
        // any lookup starts.
        delay(timeMillis = 500)
        viewModel.isLoading.value = true

        val latitude = location.latitude
        val longitude = location.longitude
        // The error text is unused; a failure only clears loading and sets isRefreshing.
        val nextOnError =
            { error: String ->
                viewModel.isLoading.value = false
                viewModel.isRefreshing.value = true
                Unit
            }
        val nextOnSuccess =
            { address: PlaceAddress? ->
                viewModel.selectedMarker.value = address
                if (address != null) {
                    viewModel.postalCode.value = address.zip
                    viewModel.cityName.value = address.city
                    // An address without a province falls back to its city for the state field.
                    viewModel.stateName.value = address.province ?: address.city
                    viewModel.countryCode.value = address.countryCode
                    viewModel.countryName.value = address.country
                }
                viewModel.pendingJobB?.cancel()
                viewModel.pendingJobB = viewModel.viewModelScope.launch(Dispatchers.Default) {
                    AddressLoader(address, viewModel)
                    return@launch
                }
                Unit
            }

        val safeNextOnError = ErrorForwarder(nextOnError)

        val converter = AddressConverter(nextOnSuccess)
        val geocoder =
            Geocoder(
                viewModel.locationManager.context,
                Locale(ActivityUtils.getLanguageCode(viewModel.locationManager.context))
            )
        Logger.log("getAddress Location: ($latitude, $longitude)")
        CoroutineScope(viewModel.locationManager.coroutineContext + viewModel.locationManager.exceptionHandler)
            .launch { nextOnSuccess(viewModel.locationManager.getAddressFromLatLng(latitude, longitude)) }
            .apply { invokeOnCompletion(ErrorMessageForwarder(safeNextOnError)::invoke) }
        Logger.log("MapViewModel ${viewModel.cameraPosition}")
    }
