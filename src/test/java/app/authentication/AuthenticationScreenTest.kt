/*
 * Goes from the account screen to the forgotten-password screen. An invalid email only shows an
 * error. A valid email sends the recover mutation and returns to the login screen with a toast.
 */
package app.authentication

import com.evtatec.app.RunningApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The forgotten-password screen. */
@RunWith(RobolectricTestRunner::class)
class AuthenticationScreenTest {

    @Test
    fun aResetLinkIsSentToAValidEmailOnly() {
        RunningApp().use { app ->
            app.open("account_screen")
            app.click("Log in / Sign up")
            app.click("Forgot password?")
            app.type("Email", "ann@shop")
            app.click("Continue")
            app.backend.until { "Please enter correct email" in app.texts() }
            app.type("Email", "ann@shop.example")
            // Typing a valid email clears the error before Continue is pressed again.
            assertEquals(emptyList<String>(), app.texts().filter { it.startsWith("Please") })
            app.backend.answer("customerRecover", """{"data":{"customerRecover":{"customerUserErrors":[]}}}""")
            app.click("Continue")
            app.backend.until { app.route == "login_screen" }
            // An extra idle confirms that the login screen stays current once the navigation
            // settles, not just for a moment.
            app.idle()
            assertEquals("login screen once back", "login_screen", app.route)
            assertEquals("Password reset link sent to your email", ShadowToast.getTextOfLatestToast())
            assertEquals("""mutation{customerRecover(email:"ann@shop.example"){customerUserErrors{field,message}}}""", app.backend.documents.last())
        }
    }
}
