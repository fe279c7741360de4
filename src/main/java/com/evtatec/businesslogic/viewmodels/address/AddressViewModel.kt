package com.evtatec.businesslogic.viewmodels.address

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.account.AddressRepository
import places.address.OMFAddress
import app.address.viewmodel.ExceptionLoggerContextElement
import app.main.push.MainAndroidViewModel
import app.places.PlacesRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class AddressViewModel(
    application: Application,
    repository: AddressRepository,
    val locationManager: PlacesRepository,
    private val scope: CoroutineDispatcher,
) : MainAndroidViewModel(application) {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var address: OMFAddress

    val locationFlow = locationManager.locationEvents

    val locationState = locationManager.locationState

    private val cache = ExceptionLoggerContextElement()

    val events: MutableSharedFlow<AddressActionEvent> = MutableSharedFlow()

    init {
        // The empty collect keeps locationFlow subscribed until viewModelScope is cancelled on
        // clear.
        viewModelScope.launch {
            locationFlow.collect { }
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

}
