/*
 * Backs the address screen with a PlacesRepository, exposing its location events and location
 * state. On creation it starts collecting those events and calls refresh on the repository. The
 * refresh uses the constructor dispatcher and a single ExceptionLoggerContextElement, which are
 * also exposed as dispatcher and exceptionHandler so callers can launch with the same context.
 */
package com.evtatec.businesslogic.viewmodels.address

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.account.AddressRepository
import places.address.OMFAddress
import app.address.viewmodel.ExceptionLoggerContextElement
import app.main.push.MainAndroidViewModel
import app.places.PlacesRepository
import events.AccountEvents
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class AddressViewModel(
    application: Application,
    repository: AddressRepository,
    val locationManager: PlacesRepository,
    private val scope: CoroutineDispatcher,
) : MainAndroidViewModel(application) {

    /**
     * Reading address before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var address: OMFAddress

    val locationFlow = locationManager.locationEvents

    val locationState = locationManager.locationState

    private val cache = ExceptionLoggerContextElement()

    val events: MutableSharedFlow<AccountEvents<OMFAddress>> = MutableSharedFlow()

    /** The address picked for deletion, until the confirm dialog closes. */
    var repository: OMFAddress? = null

    val dispatcher: CoroutineDispatcher
        get() = scope

    val exceptionHandler: CoroutineExceptionHandler
        get() = cache

    init {
        viewModelScope.launch {
            // The empty collector keeps a subscriber on the location flow until the view model is
            // cleared.
            locationFlow.collect { }
        }
        // The address book is read once when the screen opens; pulling down reads it again.
        viewModelScope.launch(scope + cache) {
            locationManager.refresh()
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

}
