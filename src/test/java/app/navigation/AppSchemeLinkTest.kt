/*
 * Hands a preview-scheme link to the running activity as a new intent. Checks that the app ends on
 * the preview screen with the named page, after fetching the merchant's boot config again.
 */
package app.navigation

import android.content.Intent
import android.net.Uri
import com.evtatec.app.RunningApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class AppSchemeLinkTest {

    @Test
    fun aPreviewLinkInTheAppsOwnSchemeOpensTheMerchantsPreviewPage() = RunningApp(boot = null).use { app ->
        // The link as the system hands it to the running app.
        ReflectionHelpers.callInstanceMethod<Unit>(app.activity, "onNewIntent", ClassParameter.from(Intent::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("storeapp.preview://app-preview?merchant_id=1&page=home"))))
        // The merchant screen loads the merchant's config again, then shows the page named.
        app.backend.until { app.route == "preview_screen/{PreviewArgument}" }
        assertEquals("home", app.activity.appNavigator.navController.currentBackStackEntry?.arguments?.getString("PreviewArgument"))
        // Counts boot requests whose Merchant_id header is 1; exactly two must be seen.
        assertEquals(2, app.backend.requests.count { "merchants/boot" in it.target && it.headers["Merchant_id"] == "1" })
    }
}
