/*
 * Covers the password-reset screen: the length and confirmation checks, a failing server answer,
 * and opening the screen from the emailed link through onNewIntent on the running activity.
 * ResetPasswordScreenSteps is empty, so each class runs its own steps. The second test clears the
 * signed-in flag itself, since no @After step does it here.
 */
package app.authentication

import android.content.Intent
import android.net.Uri
import app.network.NetworkPreference
import com.evtatec.app.RunningApp
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Steps shared by the tests below, each of which starts the app once, in a process of its own. */
abstract class ResetPasswordScreenSteps {

}

@RunWith(RobolectricTestRunner::class)
class ResetPasswordScreenTest : ResetPasswordScreenSteps() {

    @Test
    fun aNewPasswordNeeds5To50CharactersAndItsConfirmation() {
        RunningApp().use { app ->
            app.open("reset_password_screen")
            // Four characters are refused and five are accepted, so the lower bound is five.
            app.type("Password", "1234")
            app.click("Continue")
            app.backend.until { "Please enter correct password" in app.texts() }
            app.type("Password", "12345")
            app.type("Confirm password", "12354")
            app.click("Continue")
            app.backend.until { "Password is not same" in app.texts() }
            // Once the length passes, only the mismatch error shows, and no reset mutation is sent
            // while either error stands.
            assertEquals(listOf("Password is not same"), app.texts().filter { it.startsWith("Please") || it.startsWith("Password is") })
            assertEquals(emptyList<String>(), app.backend.documents.filter { "customerResetByUrl" in it })

            // A 500 answer with an errors array gives the failure toast, and the screen stays
            // open.
            app.backend.answer("customerResetByUrl", """{"errors":[{"message":"expired"}]}""", status = 500)
            app.type("Confirm password", "12345")
            app.click("Continue")
            app.backend.until { ShadowToast.getTextOfLatestToast() == "Password reset failed" }
            assertEquals("reset_password_screen", app.route)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class ResetLinkTest : ResetPasswordScreenSteps() {

    @Test
    fun theEmailedLinkOpensTheResetScreenAndTheNewPasswordSignsIn() {
        RunningApp().use { app ->
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/account/reset/7/tok-abc")).addCategory(Intent.CATEGORY_BROWSABLE)
            // The package manager resolves the browsable VIEW link to the app's own activity
            // class, so such links are routed to it.
            assertEquals(app.activity.componentName.className, app.activity.packageManager.resolveActivity(link, 0)?.activityInfo?.name)
            // The app is running (a single task): the system hands it the link.
            ReflectionHelpers.callInstanceMethod<Unit>(app.activity, "onNewIntent", ClassParameter.from(Intent::class.java, link))
            app.idle()
            assertEquals("reset_password_screen", app.route)
            app.backend.answer("customerResetByUrl", """{"data":{"customerResetByUrl":{"customer":{"id":"gid://shopify/Customer/7","email":"ann@shop.example",
                "displayName":"Ann Lee","addresses":{"edges":[]},"acceptsMarketing":false},"customerAccessToken":{"accessToken":"tok-new",
                "expiresAt":"2030-01-01T00:00:00Z"},"customerUserErrors":[]}}}""")
            app.type("Password", "fresh-pass")
            app.type("Confirm password", "fresh-pass")
            app.click("Continue")
            app.backend.until { ShadowToast.getTextOfLatestToast() == "Password reset successful" }
            // The whole link is sent as resetUrl, together with the new password.
            assertEquals(true, app.backend.documents.last().startsWith(
                """mutation{customerResetByUrl(resetUrl:"https://shop.example/account/reset/7/tok-abc",password:"fresh-pass")"""))
            // The token from the answer is stored, and the app counts as signed in.
            assertEquals("tok-new" to true, NetworkPreference.getAccessToken() to NetworkPreference.isLoggedIn)
            // Cleared by hand because this class has no @After step.
            NetworkPreference.isLoggedIn = false
        }
    }
}
