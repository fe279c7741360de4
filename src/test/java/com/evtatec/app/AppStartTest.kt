package com.evtatec.app

import androidx.compose.ui.graphics.Color
import androidx.core.content.edit
import app.di.LocalBackend
import servers.StorefrontServer
import app.network.NetworkPreference
import app.prefs.AppPreferences
import com.google.gson.Gson
import app.theme.AppColors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import places.address.OMFAddress

/** The start: the app on the local stand-in servers, left at the sample merchant's home page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class AppStartTest {

    @Test
    fun theAppStartsOnTheSplashLoadsTheMerchantsConfigAndOpensHome() {
        // RunningApp waits for the home page, past the splash and the location check.
        RunningApp(boot = null).use { app ->
            assertEquals("GET app_builder/public/v1/merchants/boot 1",
                app.backend.requests.first { "boot" in it.target }.let { "$it ${it.headers["Merchant_id"]}" })
            assertEquals(LocalBackend.shopDomain, NetworkPreference.initResponse?.shopifySettings?.storeDomain)
            assertEquals(Color(0xFF1E5F74), AppColors.primary)
            app.await("Swim Shorts")
            // The search bar offers the shop's product titles in turn; the grid shows the collection's products.
            assertEquals(true, app.texts().first().startsWith("Search for \""))
            assertEquals(listOf("Free shipping over $50", "Summer sale", "Summer picks", "Linen Shirt", "$40.00", "$50.00", "Add",
                "Straw Hat", "$25.00", "Add", "Leather Sandals", "$70.00", "$90.00", "Add", "Swim Shorts", "$30.00", "Add",
                "New in", "Your first order", "Code", "HARBOUR10", "10% off", "Home", "Categories", "Cart", "Account"), app.texts().drop(2))
            assertEquals("app_builder/public/v1/pages/reference?reference_id=home&status=published", app.backend.requests.last { "pages" in it.target }.target)
        }
    }

    private fun updating(force: Boolean) = RunningApp(boot = RunningApp.BOOT.replace(""""integrations":[]""",
        """"integrations":[],"force_update":{"android":{"force":$force,"minimum_version":"2.0.0"}}"""), home = false)

    @Test
    fun anAppOlderThanTheMerchantsMinimumMustUpdate() = updating(force = true).use { app ->
        app.await("Please update the app")
        assertEquals(listOf("Please update the app", "Update"), app.dialogTexts())
    }

    @Test
    fun anOptionalUpdateCanWait() = updating(force = false).use { app ->
        app.await("Later")
        app.clickInDialog("Later")
        app.backend.until { app.route == "home_screen" }
    }

    @Test
    fun withPickupTheStartLoadsTheStoresNearTheSavedAddress() {
        val backend = LocalBackend().apply { storefront = StorefrontServer() }
        AppPreferences.preferences.edit {
            putString("EVTATEC_SELECTED_ADDRESS", Gson().toJson(OMFAddress(address1 = "55 Ocean Avenue", countryCode = "US", latitude = 37.72, longitude = -122.46)))
        }
        RunningApp(backend, RunningApp.BOOT.replace(""""enable_pickup":false""", """"enable_pickup":true""")).use {
            assertEquals(true, NetworkPreference.hasPickup())
            assertEquals(listOf("Downtown Store", "Harbour Pickup Point"), AppPreferences.hubList.map { it.name })
        }
    }
}
