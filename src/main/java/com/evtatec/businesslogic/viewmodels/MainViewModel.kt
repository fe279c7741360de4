/*
 * Tells the backend that a notification was opened, keyed by the stored merchant id; if no
 * merchant id is stored, nothing is sent. The call runs in viewModelScope, so it is cancelled when
 * the view model is cleared.
 */
package com.evtatec.businesslogic.viewmodels

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.account.StoreRepository
import app.main.push.CoroutineErrorHandler
import app.main.push.MainAndroidViewModel
import app.network.NetworkPreference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class MainViewModel(
    application: Application,
    repository: StoreRepository,
    val scope: CoroutineDispatcher,
    val appRepository: StoreRepository
) :
    MainAndroidViewModel(application) {

    val job = CoroutineErrorHandler()

    fun notifyInStock(notificationId: String) {
        val merchantId = NetworkPreference.getMerchantId()
        if (merchantId != null) {
            // The injected dispatcher and the CoroutineErrorHandler element are combined, so the
            // call runs on that dispatcher with that element in its context.
            viewModelScope.launch(scope + job) {
                val response = appRepository.notificationOpened(merchantId, notificationId)
            }.invokeOnCompletion { cause ->

            }
        }
    }

}
