/*
 * Covers the sign-in screen reached from the account screen: field checks, links to the other
 * sign-in screens, a successful login, and Skip. LoginScreenSteps holds the shared navigation and
 * checks, and clears the signed-in flag after each test. A login or a Skip is seen through the
 * route, a toast, the stored token, and a Boolean result left under "login_screen" on the
 * back-stack entry that is returned to.
 */
package app.authentication

import android.os.Looper
import app.network.NetworkPreference
import com.evtatec.app.RunningApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** Steps shared by the tests below, each of which starts the app once, in a process of its own. */
abstract class LoginScreenSteps {

    /** The signed-in state outlives the test's application: it is put back for the next test. */
    @After
    fun signOut() {
        NetworkPreference.isLoggedIn = false
        shadowOf(Looper.getMainLooper()).idle()
    }

    protected fun RunningApp.signInScreen() {
        open("account_screen")
        click("Log in / Sign up")
        assertEquals("login_screen", route)
    }

    /**
     * Waits until a log line under the tag "OMFLogger" starts with "event :
     * AnalyticsEvent(name=<event>", meaning the analytics event was recorded.
     */
    protected fun RunningApp.logged(event: String) =
        backend.until { ShadowLog.getLogsForTag("OMFLogger").any { it.msg.startsWith("event : AnalyticsEvent(name=$event") } }

    /**
     * Reads the Boolean stored under "login_screen" in the current entry's saved state; null when
     * none was set.
     */
    protected fun RunningApp.toldLoggedIn() =
        activity.appNavigator.navController.currentBackStackEntry?.savedStateHandle?.get<Boolean>("login_screen")
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class LoginScreenTest : LoginScreenSteps() {

    @Test
    fun aCustomerLogsInWithAValidEmailAndPassword() {
        RunningApp().use { app ->
            app.signInScreen()
            // An empty form shows both errors and sends nothing.
            app.click("Continue")
            app.backend.until { app.texts().containsAll(listOf("Please enter correct email", "Please enter correct password")) }
            // Typing clears that field's error only.
            app.type("Email", "ann@shop.example")
            assertFalse("Please enter correct email" in app.texts())
            assertTrue("Please enter correct password" in app.texts())
            // A four-character password is still refused, so only that error remains and no token
            // request is made.
            app.type("Password", "abcd")
            app.click("Continue")
            app.backend.until { "Please enter correct password" in app.texts() }
            assertEquals(listOf("Please enter correct password"), app.texts().filter { it.startsWith("Please") })
            assertTrue(app.backend.documents.none { "customerAccessTokenCreate" in it })

            app.click("Forgot password?")
            assertEquals("forgot_password_screen", app.route)
            // navigateUp returns to the login screen, and idle lets that navigation finish before
            // the next click.
            app.activity.appNavigator.navController.navigateUp()
            app.idle()
            app.click("Sign up")
            assertEquals("signup_screen", app.route)
            app.activity.appNavigator.navController.navigateUp()
            app.idle()

            // The token and customer answers are queued before the valid password is typed, so the
            // login can complete.
            app.backend.answer("customerAccessTokenCreate", """{"data":{"customerAccessTokenCreate":{"customerAccessToken":
                {"accessToken":"tok-9","expiresAt":"2030-01-02T03:04:05Z"},"customerUserErrors":[]}}}""")
            app.backend.answer("customer", """{"data":{"customer":{"id":"gid://shopify/Customer/7","email":"ann@shop.example",
                "firstName":"Ann","lastName":"Lee","displayName":"Ann Lee","addresses":{"pageInfo":{"hasNextPage":false},"edges":[]}}}}""")
            app.type("Password", "secret")
            app.click("Continue")
            app.backend.until { app.route == "account_screen" }
            assertEquals("You have successfully logged in", ShadowToast.getTextOfLatestToast())
            // The login screen hands true back to the account screen that opened it.
            assertEquals(true, app.toldLoggedIn())
            assertEquals("tok-9", NetworkPreference.getAccessToken())
            // The account screen then offers "Log out", which shows it reads the new signed-in
            // state.
            app.backend.until { "Log out" in app.texts() }
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class SignInSkipTest : LoginScreenSteps() {

    @Test
    fun skipLeavesTheSignInScreensForTheOneThatAskedForThem() {
        RunningApp().use { app ->
            app.signInScreen()
            app.click("Skip")
            assertEquals("account_screen", app.route)
            // Skip also hands true back, the same result as a login.
            assertEquals(true, app.toldLoggedIn())
            app.logged("enrollment_skipped")
            // From the forgotten-password screen, Skip leaves the sign-in screen too.
            app.click("Log in / Sign up")
            app.click("Forgot password?")
            app.click("Skip")
            assertEquals("account_screen", app.route)
            // Skipping stores no access token.
            assertEquals(null, NetworkPreference.getAccessToken())
        }
    }
}
