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

/** Click and collect: the stores near the delivery address, from the shop's locations. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class StoreSelectionTest {

    private fun store(n: Int, name: String, phone: String?) = """{"id":"gid://shopify/Location/$n","name":"$name","address":{"formatted":["$n Main St","Riyadh"],
        "latitude":24.7$n,"longitude":46.6$n,"phone":${phone?.let { "\"$it\"" } ?: "null"}}}"""

    @Test
    fun theStoresNearTheAddressAreListedWithCallAndDirections() {
        val backend = LocalBackend().answer("locations", """{"data":{"locations":{"pageInfo":{"hasNextPage":false},"nodes":[
            ${store(1, "Olaya Store", "+966 11 555")},${store(2, "Malqa Store", null)}]}}}""")
        // Animations off: the loading spinner's endless animation would keep Robolectric's clock from settling.
        android.provider.Settings.Global.putFloat(backend.context.contentResolver, android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        AppPreferences.preferences.edit().putString("EVTATEC_SELECTED_ADDRESS", Gson().toJson(OMFAddress(address1 = "1 King Rd", latitude = 24.7, longitude = 46.6))).commit()
        RunningApp(backend, RunningApp.BOOT.replace(""""enable_pickup":false""", """"enable_pickup":true""")).use { app ->
            app.open("select_store_screen/home_screen")
            app.await("Malqa Store")
            assertTrue(app.backend.documents.last(), app.backend.documents.last().startsWith("query{locations(first:20,sortKey:DISTANCE,near:{latitude:24.7,longitude:46.6})"))
            // The call button beside a store without a phone number says so; one with a number opens the dialer.
            app.clickBeside("Malqa Store", after = true)
            assertEquals("Phone number not available for this store", ShadowToast.getTextOfLatestToast())
            app.clickBeside("Olaya Store", after = true)
            assertEquals("tel:+966 11 555", shadowOf(app.activity).nextStartedActivity.dataString)
            // Directions go to the maps app when there is one.
            app.clickBeside("Olaya Store", after = true, skip = 1)
            assertEquals("No navigation app found", ShadowToast.getTextOfLatestToast())
            shadowOf(app.activity.packageManager).addActivityIfNotPresent(ComponentName("com.google.android.apps.maps", "Maps"))
            shadowOf(app.activity.packageManager).addIntentFilterForActivity(ComponentName("com.google.android.apps.maps", "Maps"),
                IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("google.navigation"); addCategory(Intent.CATEGORY_DEFAULT) })
            app.clickBeside("Olaya Store", after = true, skip = 1)
            assertEquals("google.navigation:q=24.71,46.61&mode=d", shadowOf(app.activity).nextStartedActivity.dataString)

        }
    }
}
