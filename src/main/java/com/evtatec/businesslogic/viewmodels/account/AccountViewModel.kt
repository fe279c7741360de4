package com.evtatec.businesslogic.viewmodels.account

import android.app.Application
import account.effects.ErrorHandlerLauncher
import account.effects.IgnoringExceptionHandler
import account.effects.LogoutPrecheck
import account.effects.LogoutTask
import account.effects.MarketingToggleTask
import account.effects.SecondaryErrorHandler
import analytics.AnalyticsEvent
import android.content.Context
import androidx.lifecycle.viewModelScope
import app.account.CustomerRepository
import app.account.StoreRepository
import analytics.AnalyticsManager
import app.checkout.CheckoutRepository
import app.checkout.RequestSender
import app.config.ConfigApiManager
import app.main.push.MainAndroidViewModel
import app.network.NetworkPreference
import events.AccountEvents
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class AccountViewModel(
    application: Application,
    val authRepository: CustomerRepository,
    val appRepository: StoreRepository,
    val dispatcher: CoroutineDispatcher,
    val userManager: RequestSender,
    val configApiManager: ConfigApiManager,
    val cartManager: CheckoutRepository,
    val eventRepository : AnalyticsManager,
) :
    MainAndroidViewModel(application) {

    /**
     * With no replay or buffer, emit suspends until every collector takes the value, and values
     * sent with no collector are lost.
     */
    val mutableEvents = MutableSharedFlow<AccountEvents<Any?>>()

    /**
     * Exposed as the mutable flow itself, so callers outside can emit too.
     */
    val events: MutableSharedFlow<AccountEvents<Any?>> = mutableEvents

    val mutableMessages = MutableSharedFlow<AccountEvents<Any?>>()

    val messages: MutableSharedFlow<AccountEvents<Any?>> = mutableMessages

    val mutableErrors: MutableSharedFlow<AccountEvents<Any?>> = MutableSharedFlow()

    /**
     * Read once when the ViewModel is built.
     */
    val preferences = NetworkPreference.account

    val exceptionHandler = IgnoringExceptionHandler()

    /**
     * Signs the customer out: the access token is deleted, the cart cleared and the logout
     * tracked. Progress, result and failure go out on [events].
     */
    fun logout() {
        viewModelScope.launch(dispatcher + exceptionHandler) {
            LogoutTask(this@AccountViewModel)()
        }.invokeOnCompletion(SecondaryErrorHandler(this))
    }

    /**
     * Asks the backend to delete the customer's account and clears the cart. Progress, result and
     * failure go out on [mutableErrors].
     */
    fun deleteAccount() {
        viewModelScope.launch(dispatcher + exceptionHandler) {
            LogoutPrecheck(this@AccountViewModel)()
        }.invokeOnCompletion(ErrorHandlerLauncher(this))
    }

    /**
     * Sends the customer's marketing e-mail choice; progress and result go out on [messages].
     */
    suspend fun updateMarketingEmailStatus(isChecked: Boolean) {
        MarketingToggleTask(this, isChecked)()
    }

    /**
     * Tracks the new language. The picker then stores it and announces it, and the activity
     * restarts in it on that announcement.
     */
    fun onLanguageChanged(context: Context) {
        eventRepository.publish(AnalyticsEvent("language_changed"))
    }
}
