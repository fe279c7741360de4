/*
 * Backs currency selection by starting the currency load as soon as the view model is created. It
 * shows the stored ISO code as the current currency, exposes a state flow that starts idle, and
 * keeps the chosen pair in selectedCurrency.
 */
package com.evtatec.businesslogic.viewmodels.currency

import analytics.AnalyticsManager
import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.main.push.MainAndroidViewModel
import app.ui.currency.CurrencyErrorHandler
import app.ui.currency.IgnoreErrorHandler
import app.ui.currency.loadCurrencies
import events.AccountEvents
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.Pair
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.network.NetworkPreference
import app.account.StoreRepository

class SelectCurrencyViewModel(
    application: Application,
    val appRepository: StoreRepository,
    dispatcher: CoroutineDispatcher,
    val analyticsEventRepository: AnalyticsManager
) : MainAndroidViewModel(application) {
    init {
        IgnoreErrorHandler()
    }

    // Currency Variables
    val currencyState: MutableStateFlow<AccountEvents<Any?>> =
        MutableStateFlow(AccountEvents.IdleDiscountState)
    val currentCurrency = mutableStateOf(NetworkPreference.getCurrencyIso())
    var selectedCurrency: Pair<String, String>? = null

    init {
        // IgnoreErrorHandler is added to the launch context. CurrencyErrorHandler is called once
        // the job ends, whether it completes, fails or is cancelled.
        viewModelScope.launch(IgnoreErrorHandler()) { loadCurrencies(this@SelectCurrencyViewModel) }.invokeOnCompletion(
            CurrencyErrorHandler(this)
        )
    }
}
