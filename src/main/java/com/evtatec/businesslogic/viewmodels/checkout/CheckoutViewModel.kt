package com.evtatec.businesslogic.viewmodels.checkout

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import app.main.push.MainAndroidViewModel
import app.checkout.CartQuantityManager
import app.checkout.CheckoutRepository
import app.checkout.startPollingForCheckout
import checkoutflow.CheckoutCallback
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CheckoutViewModel(
    application: Application,
    cartQuantityManager: CartQuantityManager,
    cartRepository: CoroutineDispatcher,
    private val omfCartManager: CheckoutRepository,
) : MainAndroidViewModel(application) {

    val stateValue = mutableStateOf<Any?>(null)
    init {
        val checkoutCallback = CheckoutCallback(this)
        // Replace the cart manager's running job with a new one
        omfCartManager.createJob?.cancel()
        // The scope's context is built from the cart manager's dispatcher and mutex elements
        // instead of this view model's scope.
        omfCartManager.createJob = CoroutineScope(omfCartManager.dispatcher + omfCartManager.mutex).launch {
            omfCartManager.startPollingForCheckout(checkoutCallback)
        }
    }

    /**
     * Cancel before super so polling does not outlive this view model.
     */
    override fun onCleared() {
        omfCartManager.createJob?.cancel()
        super.onCleared()
    }
}
