/*
 * Runs the profile-editing screen with a signed-in local backend. It checks how the mobile-number
 * field filters input, the error shown for each invalid field, the phone number sent on success,
 * and that a refused update leaves the stored account as it was. NetworkPreference keeps the
 * signed-in state across tests, so the test sets it before starting the app and the @After step
 * clears it.
 */
package app.auth

import android.os.Looper
import app.di.LocalBackend
import app.network.NetworkPreference
import com.evtatec.app.RunningApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class UpdateProfileScreenTest {

    /** The signed-in state outlives the test's application: it is put back for the next test. */
    @After
    fun signOut() {
        NetworkPreference.isLoggedIn = false
        // Idling the main looper lets work queued by the flag change run before the next test
        // starts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theNumberTakesDigitsOnlyUpToTheCountrysLengthAndWrongFieldsAreShown() {
        val backend = LocalBackend().signIn()
        NetworkPreference.isLoggedIn = true
        // Waits until the flag reads true before the app is started.
        backend.until { NetworkPreference.isLoggedIn }
        RunningApp(backend).use { app ->
            app.open("update_profile_screen")
            // The field's value is the text just before its label in the screen's texts, and its
            // country code is the text before that.
            fun number() = app.texts()[app.texts().indexOf("Mobile number") - 1]
            app.type("Mobile number", "(555) 12-34a")
            // Non-digits are dropped, so "(555) 12-34a" becomes "5551234".
            assertEquals("5551234", number())
            // More digits than the country's numbers have are not taken.
            app.type("Mobile number", "55512345678")
            assertEquals("5551234", number())
            assertEquals("+966", app.texts()[app.texts().indexOf("Mobile number") - 2])
            app.type("Mobile number", "5012345")

            app.type("Email", "ann@shop")
            app.click("Continue")
            app.backend.until { "Please enter correct Mobile Number" in app.texts() }
            // Seven digits are refused for this country while nine are accepted below; the untyped
            // names and "ann@shop" are each flagged as well.
            assertEquals(listOf("Please enter correct first name", "Please enter correct last name", "Please enter correct email",
                "Please enter correct Mobile Number"), app.texts().filter { it.startsWith("Please") })
            // Each field's error goes once it is typed in.
            app.type("First name", "Ann")
            app.type("Last name", "Lee")
            app.type("Email", "ann@shop.example")
            app.type("Mobile number", "501234567")
            assertEquals(emptyList<String>(), app.texts().filter { it.startsWith("Please") })

            app.backend.answer("customerUpdate", """{"data":{"customerUpdate":{"customer":{"id":"gid://shopify/Customer/7",
                "email":"ann@shop.example","firstName":"Ann","lastName":"Lee","phone":"+966501234567"},"customerUserErrors":[]}}}""")
            app.click("Continue")
            app.backend.until { ShadowToast.getTextOfLatestToast() == "Profile updated" }
            // The number is sent with its country code in front.
            assertTrue(app.backend.documents.last().contains("phone:\"+966501234567\""))

            // A change the shop refuses is reported, and the stored account keeps what it had.
            app.backend.answer("customerUpdate", """{"data":{"customerUpdate":{"customer":null,"customerUserErrors":[
                {"field":["customer","email"],"message":"Email has already been taken"}]}}}""")
            app.type("Email", "bo@shop.example")
            app.click("Continue")
            app.backend.until { ShadowToast.getTextOfLatestToast() == "Failed to update user profile" }
            // After the refusal, the locally stored account still has the earlier email.
            assertEquals("ann@shop.example", NetworkPreference.getAccount()?.email)
        }
    }
}
