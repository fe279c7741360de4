/*
 * Tests how StoryWebViewClient routes links. follow builds a client for one browser mode on a
 * plain activity, asks it about one URL and reads the next intent the activity started. Store
 * links, mail and phone links, and any link in external mode leave through implicit intents. A
 * custom-scheme link is taken from the page only once the package manager resolves an activity for
 * it.
 */
package app.stories2

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.webkit.WebView
import display.BrowserMode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoryWebViewClientTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** What a story page's link [url] starts, and whether the page is kept from loading it itself. */
    private fun follow(mode: BrowserMode, url: String): Pair<Boolean, Intent?> {
        // The trailing empty lambda is passed as the client's last argument and does nothing here.
        val handled = StoryWebViewClient(activity, mode) {}.shouldOverrideUrlLoading(WebView(activity), url)
        // Reading the started intent removes it, so each follow sees only its own intent, or null
        // if none was started.
        return handled to shadowOf(activity).nextStartedActivity
    }

    @Test
    fun storeLinksMailAndPhoneLeaveTheAppAndOnlyResolvableOtherLinksAreTakenFromThePage() {
        val store = "https://play.google.com/store/apps/details?id=shop.example"
        listOf(
            follow(BrowserMode.IN_APP_BROWSER, store) to listOf(Intent.ACTION_VIEW, store),
            follow(BrowserMode.EXTERNAL_BROWSER, "https://shop.example/p/1") to listOf(Intent.ACTION_VIEW, "https://shop.example/p/1"),
            follow(BrowserMode.IN_APP_BROWSER, "mailto:help@shop.example") to listOf(Intent.ACTION_SENDTO, "mailto:help@shop.example"),
            follow(BrowserMode.IN_APP_BROWSER, "tel:+100") to listOf(Intent.ACTION_DIAL, "tel:+100"),
        ).forEach { (followed, expected) ->
            assertEquals(true, followed.first)
            assertEquals(expected, listOf(followed.second!!.action, followed.second!!.dataString))
            // A null component means an implicit intent, so the system chooses the handler and no
            // app screen is named.
            assertEquals(null, followed.second!!.component)
        }

        // While nothing resolves the scheme, the client returns false and starts nothing, leaving
        // the WebView to load it.
        assertEquals(false to null, follow(BrowserMode.IN_APP_BROWSER, "shopapp://sale"))
        // Registering a resolver for this exact VIEW intent makes the same link resolvable.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://sale")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "shop.example"; name = "Sale" } })
        assertEquals("shopapp://sale", follow(BrowserMode.IN_APP_BROWSER, "shopapp://sale").second!!.dataString)
    }
}
