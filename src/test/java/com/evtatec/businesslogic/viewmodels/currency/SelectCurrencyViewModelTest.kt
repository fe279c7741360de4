/*
 * Checks that the currency screen's view model loads the shop's available countries with the
 * localization query, in the context of the stored country code. Also checks that a failed load
 * becomes an error state without an uncaught exception. open builds the model and waits until its
 * state leaves IdleDiscountState, so each test reads a finished load.
 */
package com.evtatec.businesslogic.viewmodels.currency

import android.app.Application
import app.di.LocalBackend
import app.network.NetworkPreference
import com.shopify.buy3.Storefront
import events.AccountEvents
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectCurrencyViewModelTest {

    private val backend = LocalBackend().boot()

    @After
    fun stop() = backend.close()

    private fun open() = SelectCurrencyViewModel(backend.application, backend.store, Dispatchers.IO, backend.analytics)
        .also { model -> backend.until { model.currencyState.value != AccountEvents.IdleDiscountState } }

    @Test
    fun theRegionsAreListedInTheChosenRegionsContext() {
        // CURRENCY_ISO holds the country code IN. It becomes the @inContext country of the query
        // and the model's currentCurrency.
        NetworkPreference.preferences.edit().putString("CURRENCY_ISO", "IN").commit()
        backend.answer("localization", """{"data":{"localization":{"availableCountries":[
            {"name":"India","isoCode":"IN","currency":{"name":"Indian Rupee","isoCode":"INR","symbol":"₹"}},
            {"name":"United States","isoCode":"US","currency":{"name":"US Dollar","isoCode":"USD","symbol":"$"}}]}}}""")
        val model = open()
        @Suppress("UNCHECKED_CAST")
        val countries = (model.currencyState.value as AccountEvents.ResultEvent).data as List<Storefront.Country>
        assertEquals(listOf("IN INR", "US USD"), countries.map { "${it["isoCode"]} ${it.currency["isoCode"]}" })
        assertEquals("IN", model.currentCurrency.value)
        assertTrue(backend.documents.single(), backend.documents.single().startsWith("query @inContext(country:IN){localization{"))
    }

    @Test
    fun aFailedLoadIsShownAsAnErrorWithoutACrash() {
        backend.answer("localization", "{}", status = 500)
        val crashes = mutableListOf<Throwable>()
        val before = Thread.getDefaultUncaughtExceptionHandler()
        // Exceptions thrown on threads without their own handler are collected here, so an
        // asynchronous crash shows up in the list instead of going unseen.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            assertTrue(open().currencyState.value is AccountEvents.ErrorEvent)
            backend.until { true }
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            // The previous handler is restored even when an assertion fails, so later tests keep
            // the usual behaviour.
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }
}
