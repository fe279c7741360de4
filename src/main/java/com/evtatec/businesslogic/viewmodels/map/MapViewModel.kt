package com.evtatec.businesslogic.viewmodels.map

import address.callbacks.MapInitCollector
import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.account.AddressRepository
import app.main.push.MainAndroidViewModel
import app.map.location.GeocodeLocationJob
import app.places.PlacesRepository
import app.prefs.AppPreferences
import com.google.android.gms.maps.model.LatLng
import events.AccountEvents
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import places.address.OMFAddress
import places.address.PlaceAddress

/**
 * State of the map screen and of the address form under it: the map's centre and the address
 * found there, whether the store serves that address, and the form's fields with their checks.
 * The view model factory passes the address repository twice; [locationRepository] is the one
 * read here.
 */
class MapViewModel(
    application: Application,
    val locationRepository: AddressRepository,
    val locationManager: PlacesRepository,
    addressRepository: AddressRepository,
    val dispatcher: CoroutineDispatcher,
) : MainAndroidViewModel(application) {

    /** The map's confirmed centre; the map starts at the stored delivery address. */
    val cameraPosition: MutableState<LatLng> = mutableStateOf(
        LatLng(
            AppPreferences.getSelectedAddress()?.latitude ?: 0.0,
            AppPreferences.getSelectedAddress()?.longitude ?: 0.0
        )
    )

    /** Raised by one for every jump to a new centre, so the screen moves its camera again. */
    val zoomLevel = mutableIntStateOf(15)

    /** The address the geocoder found at the centre, null while none is known. */
    val selectedMarker: MutableState<PlaceAddress?> = mutableStateOf(null)

    /** True until the first serviceability answer: the screen shows a spinner meanwhile. */
    val isServiceReady = mutableStateOf(true)

    /** True while the centre's address is being looked up or is not served. */
    val isLoading = mutableStateOf(false)

    /** Set when a lookup failed, so the next camera stop looks it up again. */
    val isRefreshing = mutableStateOf(false)

    /** Whether the store delivers to the centre's address: a result of true, or an error. */
    val events = MutableSharedFlow<AccountEvents<Boolean>>()

    /** The address being edited; null while a new address is being added. */
    var selectedAddress: OMFAddress? = null
        set(value) {
            field = value
            if (value != null) {
                firstName.value = value.firstName
                lastName.value = value.lastName
                company.value = value.company
                phoneNumber.value = value.phone
                houseNumber.value = value.address1
                countryCode.value = value.countryCode
            }
        }

    /** Outcomes of saving a new address from the form. */
    val postAddressResult: Flow<AccountEvents<OMFAddress>> =
        locationManager.events.filter { selectedAddress == null }

    /** Outcomes of saving an edited address from the form. */
    val editAddressResult: Flow<AccountEvents<OMFAddress>> =
        locationManager.events.filter { selectedAddress != null }

    /** The edited address's formatted lines as the store keeps them. */
    val addressLine: MutableState<List<String>?> = mutableStateOf(null)

    val firstName: MutableState<String?> = mutableStateOf(null)
    val lastName: MutableState<String?> = mutableStateOf(null)
    val company: MutableState<String?> = mutableStateOf(null)
    val houseNumber: MutableState<String?> = mutableStateOf(null)
    val landmark: MutableState<String?> = mutableStateOf(null)
    val countryName: MutableState<String?> = mutableStateOf(null)
    val countryCode: MutableState<String?> = mutableStateOf(null)
    val stateName: MutableState<String?> = mutableStateOf(null)
    val postalCode: MutableState<String?> = mutableStateOf(null)
    val cityName: MutableState<String?> = mutableStateOf(null)
    val phoneNumber: MutableState<String?> = mutableStateOf(null)

    // False marks the field as wrong; typing in a field makes it true again.
    val firstNameValid = mutableStateOf(true)
    val lastNameValid = mutableStateOf(true)
    val houseValid = mutableStateOf(true)
    val landmarkValid = mutableStateOf(true)
    val countryValid = mutableStateOf(true)
    val stateValid = mutableStateOf(true)
    val postalValid = mutableStateOf(true)
    val cityValid = mutableStateOf(true)

    /** The lookup for the latest centre; a newer centre cancels it. */
    var locationJob: Job? = null

    /** The serviceability check of the latest address found; a newer address cancels it. */
    var pendingJobB: Job? = null

    /** The store's ship-to country codes, once read. */
    var recentSearches: List<String> = emptyList()

    /**
     * Checks every required field and marks the wrong ones: both names, house, address details,
     * country, state, postal code and city must not be blank. True when all pass.
     */
    fun validateAddressForm(): Boolean {
        firstNameValid.value = !firstName.value.isNullOrBlank()
        lastNameValid.value = !lastName.value.isNullOrBlank()
        houseValid.value = !houseNumber.value.isNullOrBlank()
        landmarkValid.value = !landmark.value.isNullOrBlank()
        countryValid.value = !countryName.value.isNullOrBlank()
        stateValid.value = !stateName.value.isNullOrBlank()
        postalValid.value = !postalCode.value.isNullOrBlank()
        cityValid.value = !cityName.value.isNullOrBlank()
        return firstNameValid.value && lastNameValid.value && houseValid.value && landmarkValid.value &&
            countryValid.value && stateValid.value && postalValid.value && cityValid.value
    }

    /** Looks up the address at [latLng] and whether the store serves it. */
    suspend fun fetchAddress(latLng: LatLng) {
        GeocodeLocationJob(this, latLng)
    }

    /** Moves the map to the device position, when there is one. */
    suspend fun fetchCurrentLocation() {
        MapInitCollector(this)(viewModelScope)
    }
}
