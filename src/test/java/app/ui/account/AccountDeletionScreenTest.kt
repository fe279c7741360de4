/*
 * Drives the running app through account deletion against LocalBackend. The test signs in and
 * boots with a shop email added to the config, then confirms the deletion dialog twice. The first
 * time, the customer endpoint answers 500, which must prepare a mail and keep the user on the
 * privacy screen. The second time, an empty answer must lead to a DELETE request, a toast and a
 * return to the account screen. The signed-in flag is global, so signOut clears it after each
 * test.
 */
package app.ui.account

import android.content.Intent
import android.os.Looper
import app.di.LocalBackend
import app.network.NetworkPreference
import com.evtatec.app.RunningApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class AccountDeletionScreenTest {

    /** The signed-in state outlives the test's application: it is put back for the next test. */
    @After
    fun signOut() {
        NetworkPreference.isLoggedIn = false
        // Idling lets whatever observes the flag react before the next test starts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aConfirmedRequestDeletesTheAccountOrElseMailsTheShop() {
        val backend = LocalBackend().signIn()
        NetworkPreference.isLoggedIn = true
        // The flag is set and then polled through the backend until it reads true, so the app
        // starts signed in.
        backend.until { NetworkPreference.isLoggedIn }
        // The email field is added right after the exact enable_pickup text. The fallback mail is
        // addressed to this email.
        val boot = RunningApp.BOOT.replace(""""enable_pickup":false""", """"enable_pickup":false,"email":"help@shop.example"""")
        // use closes the app when the block ends, even if an assertion fails.
        RunningApp(backend, boot).use { app ->
            // What the app started on its way here (the permission prompt of the location check) is left behind.
            while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) continue
            app.open("account_screen")
            app.click("Account deletion")
            assertEquals("account_privacy_screen", app.route)
            assertEquals(listOf("Account deletion", "Want to delete your account?", "Request to delete account"), app.texts())
            app.click("Request to delete account")
            // dialogTexts reads only the confirmation dialog, not the screen behind it.
            assertEquals(listOf("Are you sure you want to delete?", "Cancel", "Yes, sure"), app.dialogTexts())
            // The shop refuses: a mail asking for the deletion is prepared instead.
            app.backend.answer("app_builder/public/v1/shopify/customers/", "{}", status = 500)
            app.clickInDialog("Yes, sure")
            // peek leaves the intent in place, and the next line takes it.
            app.backend.until { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
            val mail = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(listOf(Intent.ACTION_SENDTO, "help@shop.example", "Delete my account"),
                listOf(mail.action, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)?.single(), mail.getStringExtra(Intent.EXTRA_SUBJECT)))
            // The body carries the signed-in customer's email and id, which come from signIn.
            assertEquals("Hi, Delete my entire account record, along associated personal data.\nMy Email is ann@shop.example\n" +
                "customer id: gid://shopify/Customer/7\nThanks.", mail.getStringExtra(Intent.EXTRA_TEXT))
            // A failed deletion does not navigate away.
            assertEquals("account_privacy_screen", app.route)

            // An empty answer with the default status counts as success.
            app.backend.answer("app_builder/public/v1/shopify/customers/", "")
            app.click("Request to delete account")
            app.clickInDialog("Yes, sure")
            app.backend.until { app.route == "account_screen" }
            assertEquals("Your account deletion request has been received", ShadowToast.getTextOfLatestToast())
            // Customer 7 and the token from sign-in make up the path. last picks the most recent
            // DELETE.
            assertEquals("DELETE app_builder/public/v1/shopify/customers/7?customer_token=tok-1",
                app.backend.requests.last { it.method == "DELETE" }.toString())
        }
    }
}
