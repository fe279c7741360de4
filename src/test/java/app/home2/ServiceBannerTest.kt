package app.home2

import android.provider.Settings
import app.di.LocalBackend
import app.prefs.AppPreferences
import com.evtatec.app.RunningApp
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import places.address.OMFAddress
import servers.PlacesServer
import servers.StorefrontServer

/**
 * Steps shared by the tests below, each of which starts the app once, in a process of its own: a merchant with click
 * and collect, a delivery address saved near its stores, and the Maps web services' stand-in.
 */
abstract class ServiceBannerSteps {

    protected fun start(vararg elsewhere: PlacesServer.Place): RunningApp {
        val backend = LocalBackend().apply { storefront = StorefrontServer() }.mount("maps.googleapis.com", PlacesServer(listOf(
            PlacesServer.Place("p1", "Kingston Park", "Mission St", "San Francisco", "California", "94105", "United States", "US", 37.79, -122.40)) + elsewhere))
        // Animations off: the store rows slide in, and a spinner's endless animation would keep the clock from settling.
        Settings.Global.putFloat(backend.context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        AppPreferences.preferences.edit().putString("EVTATEC_SELECTED_ADDRESS",
            Gson().toJson(OMFAddress(address1 = "1 Pier Rd", countryCode = "US", latitude = 37.79, longitude = -122.28))).commit()
        return RunningApp(backend, RunningApp.BOOT.replace(""""enable_pickup":false""", """"enable_pickup":true"""))
    }

    /** The analytics events published so far, as the app logs each one: name=..., params=... */
    protected fun events() = ShadowLog.getLogsForTag("OMFLogger").map { it.msg }.filter { it.startsWith("event : ") }
        .map { it.removePrefix("event : AnalyticsEvent(").removeSuffix(")") }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class ServiceSelectionTest : ServiceBannerSteps() {

    @Test
    fun theBannerOpensTheServiceChoiceWhereAStoreIsChosenAndShowAllStoresOpensTheStoreScreen() = start().use { app ->
        app.await("Delivery")
        app.click("Delivery")
        app.clickInDialog("Pickup")
        app.clickInDialog("Harbour Pickup Point")
        // The store is where orders are collected from; the sheet closes and the banner shows pickup.
        assertEquals("gid://shopify/Location/72" to "click_and_collect", AppPreferences.hubAddress?.id to AppPreferences.serviceType)
        app.backend.until { "name=delivery_service_selected, params={delivery_service=click_and_collect}" in events() }
        assertEquals(emptyList<String>(), app.dialogTexts())

        app.click("Pickup")
        app.clickInDialog("Show all stores")
        assertEquals("select_store_screen/{StoreArgument} home_screen",
            "${app.route} ${app.activity.appNavigator.navController.currentBackStackEntry?.arguments?.getString("StoreArgument")}")
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class DeliveryAddressTest : ServiceBannerSteps() {

    @Test
    fun aPlaceChosenInTheBannersAddressSheetIsStoredAndItsStoresLoad() = start().use { app ->
        app.await("1 Pier Rd")
        app.click("1 Pier Rd")
        app.typeInDialog("Search for location", "Kin")
        app.await("Kingston Park")
        app.clickInDialog("Kingston Park")
        // The place is stored as the delivery address and the stores near it are asked for; the banner shows it.
        app.await("Mission St")
        assertEquals(emptyList<String>(), app.dialogTexts())
        assertEquals("Mission St" to "94105", AppPreferences.selectedAddress?.let { it.address1 to it.zip })
        app.backend.until { "name=location_changed, params={location_changed=California}" in events() }
        app.backend.until { app.backend.documents.any { it.startsWith("query{locations(first:4,sortKey:DISTANCE,near:{latitude:37.79,longitude:-122.4})") } }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class UnservedPlaceTest : ServiceBannerSteps() {

    @Test
    fun aPlaceOutsideTheShipsToCountriesIsNotStoredAndShowsWeAreNotThereYet() = start(PlacesServer.Place(
        "p2", "Olaya Towers", "Olaya St", "Riyadh", "Riyadh Province", "12211", "Saudi Arabia", "SA", 24.69, 46.68)).use { app ->
        app.await("1 Pier Rd")
        app.click("1 Pier Rd")
        app.typeInDialog("Search for location", "Olaya")
        app.await("Olaya Towers")
        app.clickInDialog("Olaya Towers")
        // The sample shop ships to the US, Canada and Britain, and the merchant checks the country.
        app.await("We're not there yet")
        assertEquals("1 Pier Rd", AppPreferences.selectedAddress?.address1)
        assertEquals(emptyList<String>(), events().filter { it.startsWith("name=location_changed") })
    }
}
