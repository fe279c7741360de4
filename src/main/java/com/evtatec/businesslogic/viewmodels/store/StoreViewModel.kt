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

}
