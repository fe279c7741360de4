/*
 * Edits a signed-in customer's saved address through the running app, checking both the search
 * flow and the contact picker. A content provider registered under the contacts authority answers
 * the picker's URI. A PlacesServer mounted on the maps host answers autocomplete and geocode
 * calls. The check at the end reads the customerAddressUpdate document the app sent.
 */
package app.places

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.Settings
import app.di.LocalBackend
import com.evtatec.app.RunningApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import servers.PlacesServer

/** A signed-in customer edits a saved address: a searched place moves the pin, a contact's number fills the phone. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class AddressEditTest {

    /** The device's contacts provider, holding one phone row: the one the picker hands back. */
    class Contacts : ContentProvider() {
        /**
         * Only a URI whose last segment is 5 gets a row; any other gives an empty cursor. The
         * projection and selection are ignored.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("data1", "display_name")).apply { if (uri.lastPathSegment == "5") addRow(arrayOf("+1 555 0199", "Bo")) }
        override fun onCreate() = true
        /**
         * Read-only: no type is reported, and writes change nothing.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, v: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun aSavedAddressMovesToASearchedPlaceAndTakesAContactsPhone() {
        val device = RuntimeEnvironment.getApplication()
        Settings.Global.putFloat(device.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        // Granted up front, so the picked row can be read without a permission prompt.
        shadowOf(device).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.setupContentProvider(Contacts::class.java, "com.android.contacts")
        val places = PlacesServer(listOf(PlacesServer.Place("p1", "King Street Station", "King St", "San Francisco", "California", "94107", "United States", "US", 37.7766, -122.3947),
            PlacesServer.Place("p2", "Kingston Park", "Mission St", "San Francisco", "California", "94105", "United States", "US", 37.79, -122.40)))
        // The two places are all that autocomplete and geocode can return.
        RunningApp(LocalBackend().mount("maps.googleapis.com", places), boot = null).use { app ->
            app.open("account_screen")
            app.click("Log in / Sign up")
            app.type("Email", "ann@shop.example")
            app.type("Password", "sunny-days")
            app.click("Continue")
            app.backend.until { app.route == "account_screen" }
            app.open("address_screen")
            app.await("Edit")
            app.click("Edit")
            app.await("Edit address")
            // The search asks the Places service only from the third letter on; a picked result moves the pin there.
            app.touchBelow("Search for location", -4f)
            app.typeInDialog("Search for location", "Ki")
            // Idles before checking, so a request sent after two letters would have been recorded
            // by now.
            app.idle(600)
            assertTrue(app.backend.requests.none { "autocomplete" in it.target })
            // The field now shows Ki, so it is found by that text.
            app.typeInDialog("Ki", "Kin")
            app.await("Kingston Park")
            app.clickInDialog("Kingston Park")
            app.await("Mission St, San Francisco, California, 94105, United States")
            // Picking a result geocodes it by place id, p2 for Kingston Park.
            assertTrue(app.backend.requests.any { it.target.startsWith("maps.googleapis.com/maps/api/geocode/json?place_id=p2") })
            app.click("Edit address")
            // The phone book button opens the contact picker; the picked row's number fills the phone field.
            app.clickAfterInDialog("+14155550100")
            // The picker started for a result is taken from the activity's shadow, so the test can
            // answer it itself.
            val picker = shadowOf(app.activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_PICK, picker.intent.action)
            // Hands back data row 5, the one row Contacts serves.
            shadowOf(app.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://com.android.contacts/data/5")))
            app.idle()
            app.typeInDialog("Additional address details (optional)", "Gate 5")
            app.clickInDialog("Save & continue")
            app.backend.until { ShadowToast.getTextOfLatestToast() == "Address edited successfully" }
            val sent = app.backend.documents.last { "customerAddressUpdate" in it }
            // The picked +1 555 0199 is sent without spaces as +15550199. City and zip come from
            // Kingston Park.
            listOf("phone:\"+15550199\"", "address2:\"Gate 5\"", "city:\"San Francisco\"", "zip:\"94105\"").forEach { assertTrue(sent, it in sent) }
        }
    }
}
