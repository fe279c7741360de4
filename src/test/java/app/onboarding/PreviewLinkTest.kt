/*
 * Opens merchant barcode links in the running app and checks both outcomes. A link without a page
 * switches merchant and passes through the splash screen; a link with a page opens the preview
 * screen. The helpers read a current back-stack argument, tell whether the backend saw a boot
 * request for a merchant id, and count app_launched events logged under the OMFLogger tag.
 */
package app.onboarding

import androidx.core.content.edit
import app.network.NetworkPreference
import com.evtatec.app.RunningApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PreviewLinkTest {

    private fun RunningApp.argument(name: String) = activity.appNavigator.navController.currentBackStackEntry?.arguments?.getString(name)

    private fun RunningApp.booted(merchant: String) = backend.requests.any { it.target.endsWith("merchants/boot") && it.headers["Merchant_id"] == merchant }

    /**
     * Counts all log lines so far, so callers compare against a count taken earlier rather than an
     * absolute number.
     */
    private fun launches() = ShadowLog.getLogsForTag("OMFLogger").count { it.msg.startsWith("event : AnalyticsEvent(name=app_launched") }

    @Test
    fun aMerchantLinkLogsTheOldMerchantOutAndOpensTheNewOneOrItsPage() {
        RunningApp().use { app ->
            app.backend.signIn()
            // Page and status are both empty. No page means the new merchant itself opens, and an
            // empty status leaves published stored.
            app.open("merchant_barcode_screen?merchant_id=m-2&page=&status=")
            app.backend.until { app.route == "splash_screen/{MerchantArgument}" }
            assertEquals(listOf("m-2", true), listOf(app.argument("MerchantArgument"), app.booted("m-2")))
            assertEquals(listOf("m-2", "published", null),
                listOf(NetworkPreference.getMerchantId(), NetworkPreference.preferences.getString("page_status", null), NetworkPreference.getAccessToken()))
            // A page of a merchant opens in preview, the pull-down guide being dismissed already.
            NetworkPreference.preferences.edit { putInt("SHOW_PULL_TO_REFRESH_GUIDE", 4) }
            // Taken before the second link, so the final wait needs a new app_launched event
            // logged after the preview opens.
            val launched = launches()
            app.open("merchant_barcode_screen?merchant_id=m-3&page=p-9&status=draft")
            app.backend.until { app.route == "preview_screen/{PreviewArgument}" }
            assertEquals(listOf("p-9", true, "draft"),
                listOf(app.argument("PreviewArgument"), app.booted("m-3"), NetworkPreference.preferences.getString("page_status", null)))
            app.backend.until { launches() > launched }
        }
    }
}
