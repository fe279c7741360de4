/*
 * Covers the sign-up screen with a local backend: required-field errors, the password
 * confirmation, a sign-up that also signs the user in, and an email the shop refuses. Success is
 * seen through the route, a toast, the stored token and the result left under "login_screen". The
 * refusal is seen through an error toast and the absence of any sign-in request. The @After step
 * clears the signed-in flag, which outlives each test.
 */
package app.authentication

import android.os.Looper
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
class SignUpScreenTest {

    /** The signed-in state outlives the test's application: it is put back for the next test. */
    @After
    fun signOut() {
        NetworkPreference.isLoggedIn = false
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aNewCustomerSignsUpAndIsTakenBackSignedIn() {
        RunningApp().use { app ->
            app.open("account_screen")
            app.click("Log in / Sign up")
            app.click("Sign up")
            assertEquals("signup_screen", app.route)
            app.click("Continue")
            app.backend.until { "Please enter correct password" in app.texts() }
            // An empty form flags only the email and password, so the names are optional.
            assertEquals(listOf("Please enter correct email", "Please enter correct password"), app.texts().filter { it.startsWith("Please") })
            app.type("First name", "Ann")
            app.type("Last name", "Lee")
            app.type("Email", "ann@shop.example")
            app.type("Password", "secret")
            // "secreT" differs from "secret" only in case and still counts as a mismatch, so the
            // check is case-sensitive.
            app.type("Confirm password", "secreT")
            app.click("Continue")
            app.backend.until { "Password is not same" in app.texts() }
            assertEquals(listOf("Password is not same"), app.texts().filter { it.startsWith("Please") || it.startsWith("Password is") })
            // No account is created while the form has errors.
            assertTrue(app.backend.documents.none { "customerCreate" in it })

            // The creation, token and customer answers are all queued, so sign-up can go straight
            // on to sign-in.
            app.backend.answer("customerCreate", """{"data":{"customerCreate":{"customerUserErrors":[]}}}""")
            app.backend.answer("customerAccessTokenCreate", """{"data":{"customerAccessTokenCreate":{"customerAccessToken":
                {"accessToken":"tok-9","expiresAt":"2030-01-02T03:04:05Z"},"customerUserErrors":[]}}}""")
            app.backend.answer("customer", """{"data":{"customer":{"id":"gid://shopify/Customer/7","email":"ann@shop.example",
                "firstName":"Ann","lastName":"Lee","displayName":"Ann Lee","addresses":{"pageInfo":{"hasNextPage":false},"edges":[]}}}}""")
            app.type("Confirm password", "secret")
            app.click("Continue")
            // Both the sign-up and the sign-in screens are left.
            app.backend.until { app.route == "account_screen" }
            assertEquals("You have successfully logged in", ShadowToast.getTextOfLatestToast())
            // The result true is left on the account screen's entry, just as after a plain login.
            assertEquals(true, app.activity.appNavigator.navController.currentBackStackEntry?.savedStateHandle?.get<Boolean>("login_screen"))
            assertEquals("tok-9", NetworkPreference.getAccessToken())
            app.backend.until { "Log out" in app.texts() }
        }
    }

    @Test
    fun anEmailAlreadyTakenIsRefusedWithoutSigningIn() {
        RunningApp().use { app ->
            app.open("signup_screen")
            // The creation answer carries a user error, while the token and customer answers would
            // let a sign-in succeed, so the test can show that none is attempted.
            app.backend.answer("customerCreate", """{"data":{"customerCreate":{"customerUserErrors":[{"field":["input","email"],
                "message":"Email has already been taken"}]}}}""")
            app.backend.answer("customerAccessTokenCreate", """{"data":{"customerAccessTokenCreate":{"customerAccessToken":
                {"accessToken":"tok-1","expiresAt":"2030-01-02T03:04:05Z"},"customerUserErrors":[]}}}""")
            app.backend.answer("customer", """{"data":{"customer":{"id":"gid://shopify/Customer/7","email":"ann@shop.example",
                "firstName":"Ann","lastName":"Lee","displayName":"Ann Lee","addresses":{"pageInfo":{"hasNextPage":false},"edges":[]}}}}""")
            app.type("First name", "Ann")
            app.type("Last name", "Lee")
            app.type("Email", "ann@shop.example")
            app.type("Password", "secret")
            app.type("Confirm password", "secret")
            app.click("Continue")
            // Waits for any toast, then checks its text, so a wrong message fails with both texts
            // shown.
            app.backend.until { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("Uh oh, it seems there's an issue. Login unsuccessful.", ShadowToast.getTextOfLatestToast())
            // The user stays on the sign-up screen, no token is stored, and the sign-in mutation
            // is never sent.
            assertEquals("signup_screen", app.route)
            assertEquals(null, NetworkPreference.getAccessToken())
            assertTrue(app.backend.documents.none { "customerAccessTokenCreate" in it })
        }
    }
}
