package com.evtatec.businesslogic.viewmodels.store

import analytics.AnalyticsManager
import android.app.Application
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import app.main.push.MainAndroidViewModel
import com.google.android.gms.maps.model.LatLng
import app.account.AddressRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import app.places.PlacesRepository
import app.prefs.AppPreferences
import analytics.AnalyticsEvent
import android.content.Context
import androidx.lifecycle.viewModelScope
import app.notification.LocationUtils
import app.store.ui.ShowHubPhoneAction
import events.AccountEvents
import location.LocationCallback
import location.LocationErrorCallback
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import places.address.OMFHub

class StoreViewModel(
    application: Application,
    val locationManager: PlacesRepository,
    private val locationRepository: AddressRepository,
    val analyticsEventRepository: AnalyticsManager
) : MainAndroidViewModel(application) {

    private val exceptionHandler = ExceptionHandler()
    val counter = mutableIntStateOf(0)
    /**
     * No replay, so events emitted while nothing collects are dropped.
     */
    val events = MutableSharedFlow<StoreEvents>()

    /**
     * In click_and_collect mode the query starts as the saved hub id, or empty if none is saved;
     * otherwise it starts empty.
     */
    val searchQuery = mutableStateOf(
        if (AppPreferences.serviceType == "click_and_collect")
            AppPreferences.hubAddress?.id ?: ""
        else ""
    )
    /**
     * A store is preselected only in click_and_collect mode; in any other mode this starts null.
     */
    val selectedStore = mutableStateOf(
        if (AppPreferences.serviceType == "click_and_collect")
            AppPreferences.hubAddress
        else null
    )
    /**
     * Recomputed only when searchQuery changes, so readers aren't recomposed on every query edit.
     */
    val hasSearchQuery = derivedStateOf { searchQuery.value.isNotEmpty() }

    // Selected hub first, then the first known hub, then the selected address
    val userLocation = mutableStateOf(
        LatLng(
            AppPreferences.hubAddress?.latitude
                ?: AppPreferences.hubList.firstOrNull()?.latitude
                ?: AppPreferences.selectedAddress?.latitude
                ?: 0.0,
            AppPreferences.hubAddress?.longitude
                ?: AppPreferences.hubList.firstOrNull()?.longitude
                ?: AppPreferences.selectedAddress?.longitude
                ?: 0.0
        )
    )

    /** The stores shown on the map: loading, the list, or the error; see [loadStores]. */
    private val hubsState = MutableStateFlow<AccountEvents<List<OMFHub>>>(AccountEvents.IdleDiscountState)
    val hubsFlow: StateFlow<AccountEvents<List<OMFHub>>> = hubsState

    /** Whether the sheet of the selected store is shown. */
    val showStoreDetails = mutableStateOf(selectedStore.value != null)

    /** The id of the selected store, whose marker is drawn filled. */
    val selectedStoreId = derivedStateOf { selectedStore.value?.id }

    /** Changes each time [userLocation] moves, so the map centres on it again. */
    val locationUpdateKey get() = counter

    /**
     * Loads the stores near the selected address, or, with no address chosen yet, the stores the
     * delivery sheet found.
     */
    fun loadStores() {
        viewModelScope.launch(exceptionHandler) {
            hubsState.value = AccountEvents.IdleDiscountState
            hubsState.value = try {
                val address = AppPreferences.selectedAddress
                AccountEvents.ResultEvent(
                    if (address?.latitude != null && address.longitude != null) {
                        locationRepository.getLocations(STORE_COUNT, address)
                    } else {
                        AppPreferences.hubList
                    }
                )
            } catch (e: Exception) {
                AccountEvents.ErrorEvent(e.message)
            }
        }
    }

    /** Selects [store], opens its sheet and centres the map on it. */
    fun onStoreSelected(store: OMFHub) {
        selectedStore.value = store
        searchQuery.value = store.id
        showStoreDetails.value = true
        moveTo(LatLng(store.latitude ?: 0.0, store.longitude ?: 0.0))
    }

    /**
     * Makes the selected store the one orders are collected from. [storeArgument] names the screen
     * the store was chosen for; every screen keeps the same choice.
     */
    fun confirmStore(storeArgument: String?) {
        val store = selectedStore.value ?: return
        AppPreferences.setServiceType("click_and_collect")
        AppPreferences.setHubAddress(store)
        analyticsEventRepository.publish(
            AnalyticsEvent(name = "pickup_service_selected", params = mapOf("store_ID" to store.id.filter { it.isDigit() }))
        )
    }

    /** Calls the selected store; see [ShowHubPhoneAction]. */
    fun callStore(context: Context) {
        ShowHubPhoneAction(this, context).invoke()
    }

    /** Centres the map on where the device is now. The caller has been given the location permission. */
    suspend fun locateUser() {
        locationManager.fetchLocation(onUpdate = LocationCallback(this), onError = LocationErrorCallback())
    }

    /** Follows the device again when the screen comes back, if the location may be read. */
    suspend fun refreshUserLocation() {
        if (LocationUtils.hasLocationPermission(getApplication())) locateUser()
    }

    /** Centres the map on [position]. */
    fun moveTo(position: LatLng) {
        userLocation.value = position
        counter.intValue += 1
    }

    companion object {
        /** How many of the nearest stores the map shows. */
        private const val STORE_COUNT = 20
    }
}
