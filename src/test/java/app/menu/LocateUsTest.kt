/*
 * Drives the running app from the account screen's Locate us entry to the store picker. It then
 * checks three things: the route, the argument naming the screen the picker came from, and the
 * analytics event. Before start, a selected address is saved and the `boot` text is edited to
 * switch pickup and locate-us on.
 */
package app.menu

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
import places.address.OMFAddress
import servers.StorefrontServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class LocateUsTest : AccountMenuSteps() {

    @Test
    fun locateUsOpensTheStoresAsSeenFromTheAccountMenu() {
        val backend = LocalBackend().apply { storefront = StorefrontServer() }
        // An animator scale of zero stops animations from running, so waits on the app are not
        // held up by them.
        Settings.Global.putFloat(backend.context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        // commit() writes synchronously, so the address is in preferences before RunningApp starts
        // reading them.
        AppPreferences.preferences.edit().putString("EVTATEC_SELECTED_ADDRESS", Gson().toJson(OMFAddress(address1 = "1 Pier Rd", latitude = 37.79, longitude = -122.28))).commit()
        // The replace changes anything only if the boot text holds exactly "enable_pickup":false.
        // It then turns pickup on and adds show_locate_us alongside it.
        RunningApp(backend, boot.replace(""""enable_pickup":false""", """"enable_pickup":true,"show_locate_us":true""")).use { app ->
            app.open("account_screen")
            app.click("Locate us")
            app.await("Downtown Store")
            // Route and StoreArgument are joined into one string, so a single assertion shows
            // both. An argument of account_screen names the screen the picker was opened from.
            assertEquals("select_store_screen/{StoreArgument} account_screen",
                "${app.route} ${app.activity.appNavigator.navController.currentBackStackEntry?.arguments?.getString("StoreArgument")}")
            // Polls with backend.until instead of asserting at once, since the event may be
            // recorded after the store list shows.
            backend.until { "name=locate_us_viewed, params=null" in app.events() }
        }
    }
}
