/*
 * Starts the app for a merchant whose boot config turns pickup on, with a delivery address already
 * saved in preferences. It checks that the app then reports pickup and holds the two stores in
 * AppPreferences.hubList.
 */
package com.evtatec.app

import androidx.core.content.edit
import app.di.LocalBackend
import app.network.NetworkPreference
import app.prefs.AppPreferences
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import places.address.OMFAddress
import servers.StorefrontServer

/** The start of a merchant with click and collect: the stores near the saved address are loaded. */
@RunWith(RobolectricTestRunner::class)
class PickupStartTest {

    @Test
    fun withPickupTheStartLoadsTheStoresNearTheSavedAddress() {
        // A StorefrontServer is attached before RunningApp is built, so the Storefront requests
        // made during the start have a server behind them.
        val backend = LocalBackend().apply { storefront = StorefrontServer() }
        AppPreferences.preferences.edit {
            // Saved before the app starts, so the address is already stored when the start runs.
            putString("EVTATEC_SELECTED_ADDRESS", Gson().toJson(OMFAddress(address1 = "55 Ocean Avenue", countryCode = "US", latitude = 37.72, longitude = -122.46)))
        }
        // Only the exact text "enable_pickup":false in the default boot JSON is rewritten; if BOOT
        // stops containing it, replace changes nothing and pickup stays off.
        RunningApp(backend, RunningApp.BOOT.replace(""""enable_pickup":false""", """"enable_pickup":true""")).use {
            assertEquals(true, NetworkPreference.hasPickup())
            assertEquals(listOf("Downtown Store", "Harbour Pickup Point"), AppPreferences.hubList.map { it.name })
        }
    }
}
