/*
 * Picks the address to load hubs for, trying sources in a fixed order: the current-location
 * request, an explicit address, a coordinate pair, the stored selected address, then the live
 * device location. Each address branch attaches or looks up coordinates and checks the address
 * against the supported countries. A supported address is saved and its hubs loaded. Otherwise
 * latitude is bumped and loading is cleared. Anything left unresolved ends in initDefaultLocation.
 */
package app.hub.address2

import com.evtatec.businesslogic.viewmodels.hub.HubViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.network.NetworkPreference
import places.Address
import places.address.AddressSuggestion
import app.prefs.AppPreferences
import logging.Logger

suspend fun CoroutineScope.fetchHubAddress(
    useCurrentLocation: Boolean,
    viewModel: HubViewModel,
    address: Address?,
    latLng: AddressSuggestion?,
    useLocationFallback: Boolean
) {
    // Only the first matching branch runs, so an explicit address is ignored when
    // useCurrentLocation is true, and latLng is ignored whenever address is non-null.
    when {
        useCurrentLocation -> {
            viewModel.initDefaultLocation()
        }

        address != null -> {
            // The geocoding result may be null, in which case withCoordinates gets null latitude
            // and longitude and the address still goes to the country check.
            val latLong = viewModel.locationManager.getLatLongFromAddress(address)
            Logger.log("latLong From  Address : $address is $latLong")
            val currentLocationAddress = address.withCoordinates(
                latitude = latLong?.latitude,
                longitude = latLong?.longitude
            )
            Logger.log("Current Location Address : $currentLocationAddress  ")
            if (viewModel.isAddressInSupportedCountries(currentLocationAddress)) {
                Logger.log("Has Service : True  ")
                viewModel.saveSelectedAddress(currentLocationAddress)
                Logger.log("Selected Address : ${AppPreferences.getSelectedAddress()}  ")
                // Hubs load from the address read back from preferences after saving rather than
                // from currentLocationAddress, and the !! throws if preferences return null here.
                viewModel.loadHubs(AppPreferences.getSelectedAddress()!!)
            } else {
                Logger.log("Has Service : False , OPEN NoServiceFoundScreen  ")
                viewModel.latitude.doubleValue += 1
                viewModel.isLoading.value = false
            }
        }

        latLng != null -> {
            // Reverse geocoding turns the suggestion's coordinates into a full address before the
            // same country check.
            val currentLocationAddress = viewModel.locationManager.getAddressFromLatLong(latLng.latitude, latLng.longitude)
            Logger.log("Current Location Address : $currentLocationAddress  ")
            if (viewModel.isAddressInSupportedCountries(currentLocationAddress)) {
                Logger.log("Has Service : True  ")
                viewModel.saveSelectedAddress(currentLocationAddress)
                Logger.log("Selected Address : ${AppPreferences.getSelectedAddress()}  ")
                viewModel.loadHubs(currentLocationAddress)
            } else {
                Logger.log("Has Service : False , OPEN NoServiceFoundScreen  ")
                viewModel.latitude.doubleValue += 1
                viewModel.isLoading.value = false
            }

        }

        // Taken only when the stored address has both address lines; a stored address missing
        // either line falls through to the location fallback.
        AppPreferences.getSelectedAddress()?.address1 != null
            && AppPreferences.getSelectedAddress()?.address2 != null -> {
            val selectedAddress = AppPreferences.getSelectedAddress()!!
            // The stored address is geocoded again, so its coordinates are refreshed rather than
            // reused from storage.
            val latLong = viewModel.locationManager.getLatLongFromAddress(selectedAddress)
            Logger.log("latLong From  Address : $selectedAddress is $latLong  ")
            val currentLocationAddress = selectedAddress
                .withCoordinates(latLong?.latitude, latLong?.longitude)

            Logger.log("Current Location Address : $currentLocationAddress  ")
            if (viewModel.isAddressInSupportedCountries(currentLocationAddress)) {
                Logger.log("Has Service : True  ")
                viewModel.saveSelectedAddress(currentLocationAddress)
                Logger.log("Selected Address : ${AppPreferences.getSelectedAddress()}  ")
                viewModel.loadHubs(currentLocationAddress)
            } else {
                Logger.log("Has Service : False , OPEN NoServiceFoundScreen  ")
                viewModel.latitude.doubleValue += 1
                viewModel.isLoading.value = false
            }

        }

        // Live location is used only when forceCountryChecking is true; when the flag is false or
        // the init response is missing, the default location is used.
        useLocationFallback -> {
            val forceCountryChecking =
                NetworkPreference.initResponse?.inventorySettings?.forceCountryChecking == true
            if (forceCountryChecking) {
                // launchIn collects the flow in the receiver scope, so this function returns
                // before any location arrives, and every emitted location repeats the country
                // check and may call loadHubs again.
                viewModel.locationManager.locationSource.currentLocationFlow()
                    .catch {
                        Logger.error("Current Location Flow Failed : ${it.cause?.message} ")
                        viewModel.initDefaultLocation()
                    }
                    .onEach { location ->
                        val latLng = AddressSuggestion(location.latitude, location.longitude)
                        Logger.log("Current Location LatLong : $latLng  ")
                        val currentLocationAddress = viewModel.locationManager.getAddressFromLatLong(location.latitude, location.longitude)
                        Logger.log("Current Location Address : $currentLocationAddress  ")
                        if (viewModel.isAddressInSupportedCountries(currentLocationAddress)) {
                            Logger.log("Has Service : True  ")
                            viewModel.saveSelectedAddress(currentLocationAddress)
                            Logger.log("Selected Address : ${AppPreferences.getSelectedAddress()}  ")
                            viewModel.loadHubs(currentLocationAddress)
                        } else {
                            Logger.log("Has Service : False , OPEN NoServiceFoundScreen  ")
                            viewModel.latitude.doubleValue += 1
                            viewModel.isLoading.value = false
                        }

                    }.launchIn(this)
            } else viewModel.initDefaultLocation()
        }

        else -> viewModel.initDefaultLocation()

    }

}
