/*
 * Checks the account screen on a 360 dp wide screen, both for a guest and for a signed-in
 * customer. account prepares a LocalBackend, signs in when asked, sets the login flag and waits
 * for it to read back. It then drains the activities started while the app came up and opens the
 * account route. The login flag outlives each test's application, so signOut resets it after every
 * test. The tests cover the rows shown, where the rows lead, a confirmed logout with a failing
 * then succeeding token delete, and the marketing email switch.
 */
package app.menu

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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The account menu of a tall screen, where every row is drawn: steps shared by the tests below, each of which starts the app once, in a process of its own. */
abstract class AccountScreenSteps {

    protected val boot = RunningApp.BOOT.replace(""""enable_pickup":false""",
        """"enable_pickup":false,"show_help":true,"show_rate":true,"show_share":true,"show_about_us":true""")

    /** The app with the menu open, for a guest or for a customer signed in as the login flow leaves them. */
    protected fun account(signedIn: Boolean): RunningApp {
        val backend = LocalBackend()
        // The backend is signed in before the flag is set, so the app starts with both in place.
        if (signedIn) backend.signIn()
        NetworkPreference.isLoggedIn = signedIn
        // Waits until the flag reads back the value just set before the app is started.
        backend.until { NetworkPreference.isLoggedIn == signedIn }
        return RunningApp(backend, boot).apply {
            // What the app started on its way here (the permission prompt of the location check) is left behind.
            while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) continue
            open("account_screen")
        }
    }

    /** The signed-in state outlives the test's application: it is put back for the next test. */
    @After
    fun signOut() {
        NetworkPreference.isLoggedIn = false
        // Idling the main looper lets work posted by the reset run before the next test begins.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Matches on a prefix of the event name, so a longer name beginning with the given one also
     * satisfies the wait.
     */
    protected fun RunningApp.logged(event: String) =
        backend.until { ShadowLog.getLogsForTag("OMFLogger").any { it.msg.startsWith("event : AnalyticsEvent(name=$event") } }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class AccountScreenTest : AccountScreenSteps() {

    @Test
    fun aGuestIsOfferedTheSignInAndTheMerchantsRows() {
        account(signedIn = false).use { app ->
            assertEquals(listOf("Account", "Hello, Guest", "Log in for more", "Exclusive deals and offers", "Personalised shopping experience",
                "Log in / Sign up", "Notifications", "Help", "Language", "About us", "Share the app", "Rate us on the Play Store"), app.texts())
            app.logged("account_viewed")
            app.click("Log in / Sign up")
            assertEquals("login_screen", app.route)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class SignedInAccountScreenTest : AccountScreenSteps() {

    @Test
    fun aSignedInCustomerSeesTheirAccountAndItsRows() {
        account(signedIn = true).use { app ->
            assertEquals(listOf("Account", "Registered email", "ann@shop.example", "Orders", "Profile", "Addresses", "Notifications", "Help",
                "Language", "About us", "Share the app", "Rate us on the Play Store", "Account deletion", "Log out"),
                app.texts().filter { !it.startsWith("Hello") })
            app.click("Profile")
            assertEquals("update_profile_screen", app.route)
            // Going up returns to the menu so the Orders row can be tapped.
            app.activity.appNavigator.navController.navigateUp()
            app.idle()
            app.click("Orders")
            assertEquals("order_screen", app.route)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class LogoutConfirmTest : AccountScreenSteps() {

    @Test
    fun loggingOutIsConfirmedFirstThenSignsTheCustomerOut() {
        account(signedIn = true).use { app ->
            app.click("Log out")
            assertEquals(listOf("Are you sure you want to log out?", "Cancel", "Yes, sure"), app.dialogTexts())
            app.clickInDialog("Cancel")
            assertEquals(emptyList<String>(), app.dialogTexts())
            // Cancelling closes the dialog without sending any customerAccessTokenDelete.
            assertTrue(app.backend.documents.none { "customerAccessTokenDelete" in it })
            // The shop refuses: the customer stays signed in and is told.
            app.backend.answer("customerAccessTokenDelete", """{"errors":[{"message":"down"}]}""", status = 500)
            app.click("Log out")
            app.clickInDialog("Yes, sure")
            app.backend.until { ShadowToast.getTextOfLatestToast() == "Logout failed, please try again" }
            assertTrue("Log out" in app.texts())
            // A deleted token id with no userErrors counts as success: the guest rows return and
            // no access token remains.
            app.backend.answer("customerAccessTokenDelete",
                """{"data":{"customerAccessTokenDelete":{"deletedCustomerAccessTokenId":"del-1","userErrors":[]}}}""")
            app.click("Log out")
            app.clickInDialog("Yes, sure")
            app.backend.until { "Log in / Sign up" in app.texts() }
            assertEquals("Logged out successfully", ShadowToast.getTextOfLatestToast())
            assertEquals(null, NetworkPreference.getAccessToken())
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class MarketingEmailsSwitchTest : AccountScreenSteps() {

    @Test
    fun aSignedInCustomersNotificationSheetSwitchesMarketingEmails() {
        account(signedIn = true).use { app ->
            app.click("Notifications")
            assertEquals(listOf("Notifications", "Push notifications", "Receive marketing emails"), app.dialogTexts())
            // The answer is set before the switch is toggled, so the update the toggle sends gets
            // it.
            app.backend.answer("customerUpdate", """{"data":{"customerUpdate":{"customer":{"acceptsMarketing":true},"customerUserErrors":[]}}}""")
            app.toggle("Receive marketing emails")
            app.backend.until { ShadowToast.getTextOfLatestToast() == "Subscribed to receive marketing emails" }
            // The last document sent is also the assertion's message; it must be the update
            // mutation using the stored token tok-1 with acceptsMarketing true.
            assertTrue(app.backend.documents.last(), app.backend.documents.last().startsWith(
                """mutation{customerUpdate(customerAccessToken:"tok-1",customer:{acceptsMarketing:true})"""))
        }
    }
}
