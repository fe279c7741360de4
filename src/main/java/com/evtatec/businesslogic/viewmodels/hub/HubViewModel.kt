/*
 * Resolves the customer's address, stores it, and loads the pickup hubs and service type that go
 * with it, keeping the results in Compose state and AppPreferences. Each fetchServiceAndLocation
 * cancels the fetch job still running, sets isLoading and launches a coroutine on dispatcher. That
 * coroutine picks an address from the current location, a picked suggestion, a saved address or
 * the stored one, checks its country, saves it, then calls the suspend loadHubs.
 * initDefaultLocation takes over when no usable address is found. Completion handlers clear
 * isLoading unless the job was cancelled by a newer fetch. selectServiceAndHub and
 * selectDeliveryOption record the user's own choice and publish analytics events.
 */
package com.evtatec.businesslogic.viewmodels.hub

import analytics.AnalyticsManager
import android.app.Application
import android.content.Context
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.edit
import androidx.lifecycle.viewModelScope
import app.main.push.MainAndroidViewModel
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import app.config.ConfigApiManager
import analytics.AnalyticsEvent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.places.PlacesRepository
import logging.Logger
import places.address.AddressSuggestion
import places.address.OMFAddress
import places.address.OMFHub
import app.network.NetworkPreference
import app.prefs.AppPreferences
import app.account.AddressRepository
import app.account.CustomerRepository
import app.checkout.RequestSender
import app.notification.hasFineLocationPermission
import app.hub.address2.FetchFailureHandler
import app.hub.address2.fetchHubAddress

class HubViewModel(
    context: Context,
    application: Application,
    val locationManager: PlacesRepository,
    private val authRepository: CustomerRepository,
    private val locationRepository: AddressRepository,
    private val omfUserManager: RequestSender,
    private val configApiManager: ConfigApiManager,
    private val analyticsEventRepository: AnalyticsManager,
    val dispatcher: CoroutineDispatcher
) : MainAndroidViewModel(application) {

    /**
     * Swallows uncaught exceptions from the fetch coroutines, so a failed fetch does not crash the
     * app; the completion handlers still receive the exception.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, _ -> }
    /**
     * Only the latest fetch may write state: each fetchServiceAndLocation overload cancels this
     * job before storing its own.
     */
    private var fetchJob: Job? = null

    val searchText = mutableStateOf("")
    val latitude = mutableDoubleStateOf(0.0)
    /**
     * Set true by loadHubs or initDefaultLocation when they finish, and by the second fetch
     * overload's completion handler even after a failure.
     */
    val isServiceReady = mutableStateOf(false)
    val isLoading = mutableStateOf(false)
    /**
     * Read by the current-location branches of fetchServiceAndLocation; it starts at a fixed
     * coordinate pair.
     */
    val currentLocation = mutableStateOf(LatLng(24.7136, 46.6753))

    /** The pickup hub as last chosen or assigned. */
    val selectedHub = mutableStateOf(AppPreferences.getHubAddress())

    /**
     * Set when click and collect was chosen but no hub serves the address, so delivery took its
     * place; cleared when a hub is chosen.
     */
    val isHubUnavailable = mutableStateOf(false)

    /** Where the location screens send their events. */
    val analyticsRepository: AnalyticsManager
        get() = analyticsEventRepository

    /** Stores the address at a position picked in the address sheet, then reloads its hubs. */
    fun setAddress(context: Context, suggestion: AddressSuggestion) =
        fetchServiceAndLocation(context.hasFineLocationPermission(), currentAddress = suggestion)

    /** Stores a saved address picked in the address sheet, then reloads its hubs. */
    fun setAddress(context: Context, address: OMFAddress) =
        fetchServiceAndLocation(hasLocationPermission = context.hasFineLocationPermission(), selectedAddress = address)

    /**
     * [fetchServiceAndLocation] as the sheet callbacks start it: [forceRefresh] looks the current
     * location up again.
     */
    fun loadHubs(
        hasLocationPermission: Boolean,
        currentAddress: AddressSuggestion? = null,
        selectedAddress: OMFAddress? = null,
        forceRefresh: Boolean = false
    ) = fetchServiceAndLocation(hasLocationPermission, currentAddress, selectedAddress, forceRefresh)


    /**
     * With forced country checking off, this falls back to scheduled delivery with no hubs.
     * Otherwise it resolves and saves the address at a country's default position, then loads its
     * hubs.
     */
    suspend fun initDefaultLocation() {
        Logger.log("Default Service Flow Started")
        val response = NetworkPreference.initResponse
        val isCountryCheckingEnable = response?.inventorySettings?.forceCountryChecking == true
        if (!isCountryCheckingEnable) {
            AppPreferences.setServiceType("scheduled_delivery")
            Logger.log("Selected Service Type : ${AppPreferences.getServiceType()}  ")
            // The !! relies on reading back the value written two lines above.
            val serviceType = AppPreferences.getServiceType()!!

            val params: Map<String, String> = mapOf(
                Pair("delivery_service", serviceType)
            )
            val hub = AnalyticsEvent(
                name = "delivery_service_selected", params = params
            )
            analyticsEventRepository.publish(hub)
            // Clears hubs stored for an earlier address, since scheduled delivery uses none here.
            AppPreferences.setHubList(ArrayList())
            isServiceReady.value = true
            isLoading.value = false


            return
        }

        val shipsToCountries = locationRepository.getShipsToCountries()
        Logger.log("StoreCountriesList : $shipsToCountries ) ")

        // First shipping country with a known default position, else India
        val currentLatLong = shipsToCountries.firstNotNullOfOrNull {
            // Country codes are uppercased before the lookup. For a hypothetical ["de", "fr"]
            // where only FR has an entry, FR's position is used.
            AddressSuggestion.defaultCountriesLatLong[it.uppercase()]
        } ?: AddressSuggestion.defaultCountriesLatLong["IN"]
        Logger.log("Default Location LatLong : $currentLatLong ")

        // The !! throws if neither a shipping country nor IN has an entry in
        // defaultCountriesLatLong.
        val defaultLocationModel = locationManager.getAddressFromLatLng(
            currentLatLong!!.latitude,
            currentLatLong.longitude
        )
        Logger.log("Default Location Address : $defaultLocationModel ")
        saveSelectedAddress(defaultLocationModel)
        Logger.log("Selected Address : ${AppPreferences.getSelectedEvtatecAddress()} ")
        // Resolves to the suspend loadHubs(OMFAddress) overload, which fetches hubs and sets the
        // service flags.
        loadHubs(defaultLocationModel)

    }

    // returned if Selected Country is supported or not
    suspend fun isAddressInSupportedCountries(omfAddress: OMFAddress): Boolean {
        val response = NetworkPreference.initResponse
        val isCountryCheckingEnable = response?.inventorySettings?.forceCountryChecking == true
        if (!isCountryCheckingEnable) {
            return true
        }
        val shipsToCountries = locationRepository.getShipsToCountries()
        Logger.log("StoreCountriesList : $shipsToCountries ) ")
        return shipsToCountries.map { it.lowercase() }
            .contains(omfAddress.countryCode?.lowercase())


    }

    /**
     * The fetch as the home page's address pickers start it: the location permission state, then
     * the chosen saved address or the picked place suggestion, run through [fetchHubAddress] (a
     * choice was made, so not the current location) with [FetchFailureHandler] on its end.
     */
    fun fetchServiceAndLocation(
        isLocationEnabled: Boolean,
        selectedAddress: OMFAddress?,
        currentAddress: AddressSuggestion? = null
    ) {
        // Cancelling first keeps a slower, older fetch from overwriting the address and hubs of
        // this one.
        fetchJob?.cancel()
        isLoading.value = true
        fetchJob = viewModelScope.launch(dispatcher + exceptionHandler) {
            fetchHubAddress(false, this@HubViewModel, selectedAddress, currentAddress, isLocationEnabled)
        }.also { job ->
            job.invokeOnCompletion(FetchFailureHandler(this))
            // A cancelled job leaves isLoading alone, because the fetch that replaced it has
            // already set it true and clears it itself.
            job.invokeOnCompletion { e -> if (e !is CancellationException) isLoading.value = false }
        }
    }

    /**
     * Branch precedence: shouldGetCurrentLocation, then currentAddress, then selectedAddress, then
     * the location permission state. Only the first true case runs.
     */
    fun fetchServiceAndLocation(
        hasLocationPermission: Boolean,
        currentAddress: AddressSuggestion? = null,
        selectedAddress: OMFAddress? = null,
        shouldGetCurrentLocation: Boolean = false
    ) {
        fetchJob?.cancel()
        isLoading.value = true
        Logger.log("Fetch Service and Location Operation Started-----> ")
        Logger.log("Has Location Permission : ${hasLocationPermission} ")
        fetchJob =
            viewModelScope.launch(dispatcher + exceptionHandler) {
                when {
                    shouldGetCurrentLocation -> {
                        // If the current position yields no address, or one outside the supported
                        // countries, the default location flow runs instead.
                        locationManager.getAddressFromLatLng(currentLocation.value.latitude,currentLocation.value.longitude)?.let { omfAddress ->
                            if (isAddressInSupportedCountries(omfAddress)) {
                                saveSelectedAddress(address = omfAddress)
                                Logger.log("Selected Address : ${AppPreferences.getSelectedEvtatecAddress()} ")
                                loadHubs(omfAddress)
                            } else {
                                initDefaultLocation()
                            }
                        } ?: kotlin.run { initDefaultLocation() }
                    }

                    currentAddress != null -> {
                        // The suggestion's coordinates are geocoded again, and the resulting
                        // address, not the suggestion itself, is what gets saved.
                        locationManager.getAddressFromLatLng(
                            currentAddress.latitude, currentAddress.longitude
                        )?.let { omfAddress ->
                            saveSelectedAddress(address = omfAddress)
                            Logger.log("Selected Address : ${AppPreferences.getSelectedEvtatecAddress()} ")
                            loadHubs(omfAddress)
                        } ?: kotlin.run { initDefaultLocation() }
                    }

                    selectedAddress != null -> {
                        // The address is saved before the country check. If it is unsupported,
                        // initDefaultLocation then runs with checking on and overwrites it with
                        // the default country's address.
                        saveSelectedAddress(address = selectedAddress)
                        Logger.log("Selected Address : ${AppPreferences.getSelectedEvtatecAddress()} ")
                        if (isAddressInSupportedCountries(selectedAddress)) loadHubs(selectedAddress)
                        else initDefaultLocation()
                    }

                    else -> {
                        // With no explicit choice, permission decides the source: the current
                        // position when granted, otherwise the address saved by an earlier
                        // saveSelectedAddress.
                        if (hasLocationPermission) {
                            locationManager.getAddressFromLatLng(
                                currentLocation.value.latitude,
                                currentLocation.value.longitude
                            )
                                ?.let { omfAddress ->
                                    if (isAddressInSupportedCountries(omfAddress)) {
                                        saveSelectedAddress(address = omfAddress)
                                        Logger.log("Selected Address : ${AppPreferences.getSelectedEvtatecAddress()} ")
                                        loadHubs(omfAddress)
                                    } else {
                                        initDefaultLocation()
                                    }
                                } ?: kotlin.run { initDefaultLocation() }
                        } else {

                            // Shadows the selectedAddress parameter, which is null in this branch,
                            // with the stored address.
                            val selectedAddress = AppPreferences.getSelectedEvtatecAddress()
                            selectedAddress?.let {
                                if (isAddressInSupportedCountries(selectedAddress)) {
                                    loadHubs(selectedAddress)
                                } else {
                                    initDefaultLocation()
                                }
                            } ?: kotlin.run {
                                initDefaultLocation()
                            }
                        }
                    }
                }

            }.also { job ->
                job.invokeOnCompletion { e ->
                    Logger.log("Server Response Request Error Exception----> " + e?.message + " ")
                    // Runs on success or failure; a cancelled job leaves the flags to the newer
                    // fetch that replaced it.
                    if (e !is CancellationException) {
                        isServiceReady.value = true
                        isLoading.value = false
                    }
                }
            }
    }

    /**
     * Without pickup, the service becomes scheduled delivery with an empty hub list. With pickup,
     * hubs for the address are fetched and stored, and for click and collect the first hub becomes
     * the selected hub. The function ends with the ready and loading flags set either way.
     */
    suspend fun loadHubs(omfAddress: OMFAddress) {
        if (!NetworkPreference.hasPickup()) {
            AppPreferences.setServiceType("scheduled_delivery")
            Logger.log("Selected Service Type : ${AppPreferences.getServiceType()}  ")
            val serviceType = AppPreferences.getServiceType()!!

            val params: Map<String, String> = mapOf(
                Pair("delivery_service", serviceType)
            )
            val hub = AnalyticsEvent(
                name = "delivery_service_selected", params = params
            )
            analyticsEventRepository.publish(hub)

            AppPreferences.setHubList(ArrayList())
            isServiceReady.value = true
            isLoading.value = false
            return
        }
        // The list is stored before the service type check, so it is kept even when it is empty.
        val hubList = locationRepository.getLocations(4, omfAddress)
        Logger.log("GET HubList : $hubList")
        AppPreferences.setHubList(hubList)
        if (AppPreferences.getServiceType() == "click_and_collect") {
            // Example: service "click_and_collect" with no hubs sets isHubUnavailable and switches
            // to "scheduled_delivery". The click-and-collect block below is then skipped, and
            // selectedHub keeps its old value.
            if (hubList.isEmpty()) {
                isHubUnavailable.value = true
                AppPreferences.setServiceType("scheduled_delivery")
            }
        }
        Logger.log("Selected Service Type : ${AppPreferences.getServiceType()}  ")
        // The event reports the service type after any fallback above, not the one the user had
        // before.
        val serviceType = AppPreferences.getServiceType()!!

        val params: Map<String, String> = mapOf(
            Pair("delivery_service", serviceType)
        )
        val hub = AnalyticsEvent(
            name = "delivery_service_selected", params = params
        )
        analyticsEventRepository.publish(hub)
        if (AppPreferences.getServiceType() == "click_and_collect") {
            // The first hub replaces any hub chosen before, or null if the list is empty;
            // preferences and selectedHub are kept in step.
            AppPreferences.setHubAddress(hubList.firstOrNull())
            selectedHub.value = hubList.firstOrNull()
            Logger.log("Selected Hub : ${hubList.firstOrNull()}  ")
            val storeId =
                AppPreferences.getHubAddress()?.id?.filter { c -> c.isDigit() } ?: ""
            val params: Map<String, String> = mapOf(
                Pair("store_ID", storeId)
            )

            val event = AnalyticsEvent(
                name = "pickup_service_selected", params = params
            )

            analyticsEventRepository.publish(event)
        }
        // These flags are set here as well as by the fetch completion handler, so they are already
        // correct when loadHubs is called directly from initDefaultLocation.
        isServiceReady.value = true
        isLoading.value = false

    }

    fun selectServiceAndHub(
        serviceType: String, hubAddress: OMFHub
    ) {
        // Called before the hub and service type are stored.
        locationManager.refreshInBackground()
        AppPreferences.setHubAddress(hubAddress)
        selectedHub.value = hubAddress
        // Clears the flag that loadHubs set when click and collect fell back to delivery.
        isHubUnavailable.value = false
        AppPreferences.setServiceType(serviceType)
        val params: Map<String, String> = mapOf(
            Pair("delivery_service", serviceType)
        )
        val item = AnalyticsEvent(
            name = "delivery_service_selected", params = params
        )
        analyticsEventRepository.publish(item)
    }

    /**
     * The service option picked in the delivery sheet: click and collect at [store], or scheduled
     * delivery, which keeps the hub already chosen.
     */
    fun selectDeliveryOption(serviceType: String, store: OMFHub?) {
        // A store routes to selectServiceAndHub, which also replaces the hub and clears
        // isHubUnavailable. With null, only the service type changes and the hub and flag stay as
        // they are.
        if (store != null) {
            selectServiceAndHub(serviceType, store)
            return
        }
        AppPreferences.setServiceType(serviceType)
        analyticsEventRepository.publish(
            AnalyticsEvent(
                name = "delivery_service_selected",
                params = mapOf(Pair("delivery_service", serviceType))
            )
        )
    }

    /**
     * Persists the address and publishes a location_changed event carrying its province or zip.
     */
    fun saveSelectedAddress(address: OMFAddress) {
        // The address is stored as Gson JSON under EVTATEC_SELECTED_ADDRESS, the same value logged
        // afterwards via getSelectedEvtatecAddress.
        val addressString = Gson().toJson(address)
        AppPreferences.preferences.edit {
            putString("EVTATEC_SELECTED_ADDRESS", addressString)
            apply()
        }
        // Province wins over zip. Province null with zip "12345" sends "12345", and both null
        // sends "".
        val provinceOrZipcode = address.province ?: address.zip ?: ""
        val params: Map<String, String> = mapOf(
            Pair("location_changed", provinceOrZipcode),
        )

        val event = AnalyticsEvent(
            name = "location_changed", params = params
        )
        analyticsEventRepository.publish(event)

    }
}
