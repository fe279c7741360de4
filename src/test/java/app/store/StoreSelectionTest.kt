package app.store

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import app.di.LocalBackend
import app.prefs.AppPreferences
import com.evtatec.app.RunningApp
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import places.address.OMFAddress
import servers.StorefrontServer

/** Click and collect: the stores near the delivery address, from the shop's locations. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class StoreSelectionTest {

    @Test
    fun theStoresNearTheAddressAreListedWithCallAndDirections() {
        val backend = LocalBackend().apply { storefront = StorefrontServer() }
        // Animations off: the loading spinner's endless animation would keep Robolectric's clock from settling.
        android.provider.Settings.Global.putFloat(backend.context.contentResolver, android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        AppPreferences.preferences.edit().putString("EVTATEC_SELECTED_ADDRESS", Gson().toJson(OMFAddress(address1 = "1 Pier Rd", latitude = 37.79, longitude = -122.28))).commit()
        RunningApp(backend, RunningApp.BOOT.replace(""""enable_pickup":false""", """"enable_pickup":true""")).use { app ->
            app.open("select_store_screen/home_screen")
            app.await("Downtown Store")
            assertTrue(app.backend.documents.last(), app.backend.documents.last().startsWith("query{locations(first:20,sortKey:DISTANCE,near:{latitude:37.79,longitude:-122.28})"))
            // The call button beside a store without a phone number says so; one with a number opens the dialer.
            app.clickBeside("Harbour Pickup Point", after = true)
            assertEquals("Phone number not available for this store", ShadowToast.getTextOfLatestToast())
            app.clickBeside("Downtown Store", after = true)
            assertEquals("tel:+1 415-555-0142", shadowOf(app.activity).nextStartedActivity.dataString)
            // Directions go to the maps app when there is one.
            app.clickBeside("Downtown Store", after = true, skip = 1)
            assertEquals("No navigation app found", ShadowToast.getTextOfLatestToast())
            shadowOf(app.activity.packageManager).addActivityIfNotPresent(ComponentName("com.google.android.apps.maps", "Maps"))
            shadowOf(app.activity.packageManager).addIntentFilterForActivity(ComponentName("com.google.android.apps.maps", "Maps"),
                IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("google.navigation"); addCategory(Intent.CATEGORY_DEFAULT) })
            app.clickBeside("Downtown Store", after = true, skip = 1)
            assertEquals("google.navigation:q=37.7936,-122.3958&mode=d", shadowOf(app.activity).nextStartedActivity.dataString)
            // A store chosen and confirmed becomes the hub orders are collected from.
            app.click("Harbour Pickup Point")
            app.click("Confirm store")
            assertEquals("gid://shopify/Location/72" to "click_and_collect", AppPreferences.hubAddress?.id to AppPreferences.serviceType)
            assertEquals("home_screen", app.route)
        }
    }
}
