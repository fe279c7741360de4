package com.evtatec.businesslogic.viewmodels.account

import android.app.Application
import account.effects.IgnoringExceptionHandler
import app.account.CustomerRepository
import app.account.StoreRepository
import analytics.AnalyticsManager
import app.checkout.CheckoutRepository
import app.checkout.RequestSender
import app.config.ConfigApiManager
import app.main.push.MainAndroidViewModel
import app.network.NetworkPreference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow

class AccountViewModel(
    application: Application,
    private val authRepository: CustomerRepository,
    private val appRepository: StoreRepository,
    private val scope: CoroutineDispatcher,
    private val omfUserManager: RequestSender,
    private val configApiManager: ConfigApiManager,
    private val omfCartManager: CheckoutRepository,
    private val eventRepository : AnalyticsManager,
) :
    MainAndroidViewModel(application) {

    /**
     * With no replay or buffer, emit suspends until every collector takes the value, and values
     * sent with no collector are lost.
     */
    private val mutableEvents = MutableSharedFlow<ShowMessage>()

    /**
     * Exposed as the mutable flow itself, so callers outside can emit too.
     */
    val events: MutableSharedFlow<ShowMessage> = mutableEvents

    private val mutableMessages = MutableSharedFlow<AuthenticationEvent>()

    val messages: MutableSharedFlow<AuthenticationEvent> = mutableMessages

    private val mutableErrors: MutableSharedFlow<Throwable> = MutableSharedFlow()

    /**
     * Read once when the ViewModel is built.
     */
    val preferences = NetworkPreference.getAccount()

    private val state = IgnoringExceptionHandler()

}
