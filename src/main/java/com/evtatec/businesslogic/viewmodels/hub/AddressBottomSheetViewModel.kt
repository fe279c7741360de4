/*
 * Keeps the state of an address search sheet and runs search, selection and geocoding as
 * coroutines in viewModelScope. Three collectors started at construction receive the view model
 * itself, so they share its lists, mode, location and flows. A query change replaces the running
 * search job. applySelection resets flags and state before it reruns the query. geocodeAddress
 * reports its result on resultEvents.
 */
package com.evtatec.businesslogic.viewmodels.hub

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import places.address.AddressSuggestion
import places.address.OMFAddress
import places.address.SavedAddress as SavedAddressItem
import app.main.push.MainAndroidViewModel
import app.hub.address2.AddressListCollector
import app.hub.address2.ErrorHandler
import app.hub.address2.IgnoringExceptionHandler
import app.hub.address2.SearchAddressLambda
import hub.SearchMode
import app.hub.address2.SearchResultsCollector
import app.hub.address2.SearchVisibilityCollector
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.places.PlacesRepository
import app.prefs.AppPreferences
import app.account.AddressRepository
import events.AccountEvents as AddressEvent

class AddressBottomSheetViewModel(
    application: Application,
    repository: AddressRepository,
    val locationManager: PlacesRepository,
    private val scope: CoroutineDispatcher,
) : MainAndroidViewModel(application) {

    val queryLiveData = MutableLiveData<String>()
    val savedAddresses = ArrayList<SavedAddressItem>()
    val suggestions = ArrayList<OMFAddress>()
    var selectedAddress: OMFAddress? = null
    var mode: SearchMode? = null
    var location: AddressSuggestion? = null
    /**
     * With no replay and no extra buffer, emit waits for every subscriber, and an event sent while
     * nobody collects is dropped.
     */
    val addressEvents = MutableSharedFlow<AddressEvent<*>>(extraBufferCapacity = 0)
    private val serialContext = ErrorHandler()
    private val queryState = mutableStateOf("")

    val loadingState: MutableStateFlow<AddressEvent<*>> =
        MutableStateFlow(AddressEvent.IdleState)

    val isSaving: MutableStateFlow<AddressEvent<*>> = MutableStateFlow(AddressEvent.IdleState)
    val isSelecting: MutableStateFlow<AddressEvent<*>> = MutableStateFlow(AddressEvent.IdleState)

    /**
     * Holds the latest search coroutine so onQueryChanged can cancel it before starting the next
     * one.
     */
    var searchJob: Job? = null

    val locationState = locationManager.locationState
    val locationEvents = locationManager.locationEvents
    val resultEvents = MutableSharedFlow<AddressEvent<*>>(extraBufferCapacity = 0)

    /**
     * Starts the view model's background work
     */
    init {
        viewModelScope.launch(block = SearchResultsCollector(this))

        viewModelScope.launch(block = SearchVisibilityCollector(this))

        viewModelScope.launch(block = AddressListCollector(this))
    }

    /**
     * Each coordinate falls back to 0.0 when no address is stored, so having no saved selection
     * gives AddressSuggestion(0.0, 0.0).
     */
    fun openSavedAddresses() = applySelection(
        mode = SearchMode.SHOW_SAVED_ADDRESS,
        suggestion = AddressSuggestion(
            AppPreferences.getSelectedAddress()?.latitude ?: 0.0,
            AppPreferences.getSelectedAddress()?.longitude ?: 0.0
        ),
        text = ""
    )

    fun geocodeAddress(omfAddress: OMFAddress) {
        viewModelScope.launch(scope + serialContext) {
            // Idle is sent first so listeners reset before the result arrives.
            resultEvents.emit(AddressEvent.IdleState)
            // A null location still yields Success, with latitude and longitude set to null.
            val location = locationManager.getLatLongFromAddress(omfAddress)
            resultEvents.emit(
                AddressEvent.Success(
                    omfAddress.copy(
                        latitude = location?.latitude,
                        longitude = location?.longitude
                    )
                )
            )
        }.invokeOnCompletion {
            // A null cause means normal completion. A failure or cancellation cause is forwarded
            // from a new coroutine, because this handler cannot suspend.
            if (it == null) return@invokeOnCompletion
            viewModelScope.launch { EmitErrorLambda(this@AddressBottomSheetViewModel, it)(this) }
        }
    }

    fun onQueryChanged(text: String) {
        queryState.value = text
        // Cancelling first keeps only the search for the newest text running.
        searchJob?.cancel()
        searchJob = viewModelScope.launch(IgnoringExceptionHandler(), block = SearchAddressLambda(text, this))
    }

    fun applySelection(mode: SearchMode?, suggestion: AddressSuggestion?, text: String) {
        viewModelScope.launch {
            isSaving.value = AddressEvent.IdleState
            isSelecting.value = AddressEvent.IdleState
            // Mode, location and text are stored and both lists are cleared before the search
            // reruns, so it starts from the new selection with no stale results.
            this@AddressBottomSheetViewModel.mode = mode
            location = suggestion
            queryState.value = text
            suggestions.clear()
            savedAddresses.clear()
            onQueryChanged(text)
        }
    }

    /**
     * Only delegates to the base class; the collectors and searchJob end when viewModelScope is
     * cancelled on clearing.
     */
    override fun onCleared() {
        super.onCleared()
    }
}
