/*
 * Sets the currency state to idle, fetches the available countries, then publishes them as a
 * ResultEvent.
 */
package app.ui.currency

import com.evtatec.businesslogic.viewmodels.currency.SelectCurrencyViewModel
import events.AccountEvents
import app.account.CustomerTokenProvider
import app.account.AvailableCountriesCallback
import app.account.LocalizationQueryBuilder
import kotlin.coroutines.suspendCoroutine

suspend fun loadCurrencies(viewModel: SelectCurrencyViewModel) {
    viewModel.currencyState.value = AccountEvents.IdleDiscountState
    val query = viewModel.appRepository.buildQuery(LocalizationQueryBuilder())
    // Suspends until AvailableCountriesCallback resumes the continuation. If it resumes with an
    // exception, the exception is thrown from here and ResultEvent is never set.
    val countries = suspendCoroutine { continuation ->
        viewModel.appRepository.client.queryGraph(query).enqueue(AvailableCountriesCallback(continuation))
    }
    viewModel.currencyState.value = AccountEvents.ResultEvent(countries)
}
