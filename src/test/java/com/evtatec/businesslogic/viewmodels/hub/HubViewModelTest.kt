/*
 * Drives the hub view model against a local backend and checks which GraphQL documents the hub and
 * service lookup sends and what it leaves in the app preferences. Each lookup builds a fresh model
 * from the backend's component, waits for its loading flag to drop, then idles the main looper so
 * the state it wrote is published. The shop's ship-to countries are asked for first. An address in
 * one of those countries is searched near its coordinates, while one outside them sends no
 * locations query. An empty hub list switches the stored service type from pickup to scheduled
 * delivery.
 */
package com.evtatec.businesslogic.viewmodels.hub

import android.app.Application
import android.os.Looper
import app.di.LocalBackend
import app.di.ViewModelComponentImpl
import app.prefs.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import places.address.OMFAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HubViewModelTest {

    /**
     * Booted once per test with pickup enabled in the options; every lookup in a test shares this
     * backend and its recorded documents.
     */
    private val backend = LocalBackend().boot(options = """{"enable_pickup":true}""")

    @After
    fun stop() = backend.close()

    /** The hub and service lookup for [address], as the location check starts it without location permission. */
    private fun lookUp(address: OMFAddress) {
        val model: HubViewModel = ViewModelComponentImpl(backend.component(), null).hubViewModelProvider.get()
        model.fetchServiceAndLocation(hasLocationPermission = false, selectedAddress = address)
        backend.until { !model.isLoading.value }
        // The screen state written off the main thread is handed to Compose there.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun hubsAreFoundNearAnAddressInTheShopsCountriesOnlyAndPickupNeedsOne() {
        backend.answer("shop", """{"data":{"shop":{"shipsToCountries":["AE"]}}}""")
        backend.answer("locations", """{"data":{"locations":{"pageInfo":{"hasNextPage":false},"nodes":[
            {"id":"gid://shopify/Location/5","name":"Marina","address":{"formatted":["Marina Mall"],"latitude":24.47,"longitude":54.32,"phone":"+9712"}}]}}}""")
        AppPreferences.setServiceType("click_and_collect")
        // Lower-case "ae" still finds the Marina hub, so the address country is matched against
        // the shop's "AE" without regard to case.
        lookUp(OMFAddress(address1 = "Corniche", countryCode = "ae", latitude = 24.45, longitude = 54.38))
        assertEquals(listOf("query{shop{shipsToCountries}}"), backend.documents.take(1))
        // The near filter carries the address's own coordinates, not the hub's 24.47, 54.32.
        assertEquals(true, backend.documents.last().contains("near:{latitude:24.45,longitude:54.38}"))
        assertEquals(listOf("Marina"), AppPreferences.hubList.map { it.name })
        assertEquals("click_and_collect" to "Marina", AppPreferences.getServiceType() to AppPreferences.getHubAddress()?.name)
        // Outside the shop's countries the default location is looked up instead: no hubs near the address.
        val asked = backend.documents.size
        lookUp(OMFAddress(address1 = "MG Road", countryCode = "IN", latitude = 12.97, longitude = 77.59))
        // Each document is cut to its first field: "query{shop{shipsToCountries}}" gives "shop",
        // while a locations query would give "locations(...)", so both requests here were shop
        // queries.
        assertEquals(listOf("shop", "shop"), backend.documents.drop(asked).map { it.substringAfter("{").substringBefore("{") })
        // With no hub, pickup gives way to delivery.
        backend.answer("locations", """{"data":{"locations":{"pageInfo":{"hasNextPage":false},"nodes":[]}}}""")
        lookUp(OMFAddress(address1 = "Corniche", countryCode = "AE", latitude = 24.45, longitude = 54.38))
        // This is the same address as the first lookup, but the locations answer now has no nodes,
        // so the stored service type falls back and the hub list is emptied.
        assertEquals("scheduled_delivery" to emptyList<String>(), AppPreferences.getServiceType() to AppPreferences.hubList.map { it.name })
    }

    @Test
    fun aLookUpStartedOverAnEarlierOneIsTheOneThatCounts() {
        backend.answer("shop", """{"data":{"shop":{"shipsToCountries":["AE"]}}}""")
        backend.answer("locations", """{"data":{"locations":{"pageInfo":{"hasNextPage":false},"nodes":[
            {"id":"gid://shopify/Location/5","name":"Marina","address":{"formatted":["Marina Mall"],"latitude":24.47,"longitude":54.32,"phone":"+9712"}}]}}}""")
        AppPreferences.setServiceType("click_and_collect")
        val model: HubViewModel = ViewModelComponentImpl(backend.component(), null).hubViewModelProvider.get()
        val address = OMFAddress(address1 = "Corniche", countryCode = "AE", latitude = 24.45, longitude = 54.38)
        // Each step of this counter opens the no-service screen.
        val noServiceShown = model.latitude.doubleValue
        // As the address sheet starts it, then the location check over it.
        model.fetchServiceAndLocation(isLocationEnabled = false, selectedAddress = address)
        // Sent before the first call's loading ends; only the single state left once loading is
        // over is checked.
        model.fetchServiceAndLocation(hasLocationPermission = false, selectedAddress = address)
        backend.until { !model.isLoading.value }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("click_and_collect" to "Marina", AppPreferences.getServiceType() to AppPreferences.getHubAddress()?.name)
        // A delta of 0.0 requires the counter to be exactly what was read before both starts.
        assertEquals(noServiceShown, model.latitude.doubleValue, 0.0)
    }
}
