/*
 * Tests the account menu of a signed-out customer, with the boot data extended by help, rating,
 * sharing, about-us, contact and region settings. Each test class starts the app once through
 * menu, which opens the account route and runs the steps with the RunningApp as receiver. The
 * helpers read the intents the activity started, the web view URL kept on the previous back stack
 * entry, and the analytics events written to the OMFLogger log. answer hands a permission result
 * back to the activity as the system dialog would.
 */
package app.menu

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.context.ActivityUtils
import app.network.NetworkPreference
import app.di.LocalBackend
import app.review.InAppReviewLauncher
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.testing.FakeReviewManager
import com.evtatec.app.RunningApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/** The account menu of a signed-out customer, tall enough to show every row: steps shared by the tests below, each of which starts the app once, in a process of its own. */
abstract class AccountMenuSteps {

    /**
     * The extra settings are spliced in after enable_pickup; if BOOT lacks that exact text,
     * replace returns it unchanged and none of these rows appear.
     */
    protected val boot = RunningApp.BOOT.replace(""""enable_pickup":false""", """"enable_pickup":false,"show_help":true,"show_rate":true,
        "show_share":true,"show_about_us":true,"about_us_url":"https://shop.example/pages/about","share_url":"https://shop.example/app",
        "share_text":"Shop with us","email":"help@shop.example","whatsapp_number":"+9715","shopify_inbox":true,"show_region":true""")

    /**
     * Each logged line reads "event : AnalyticsEvent(name=..., params=...)"; removing the prefix
     * and the closing parenthesis leaves "name=..., params=..." for comparison.
     */
    protected fun RunningApp.events() = ShadowLog.getLogsForTag("OMFLogger").map { it.msg }.filter { it.startsWith("event : ") }
        .map { it.removePrefix("event : AnalyticsEvent(").removeSuffix(")") }

    /**
     * Each call takes the next intent recorded by the shadow activity and consumes it, and returns
     * null once none remain, so the calls in a test must match the order of starts.
     */
    protected fun RunningApp.started() = shadowOf(activity).nextStartedActivity

    /**
     * The started intent carries the share intent in EXTRA_INTENT, and that inner intent's
     * EXTRA_TEXT is the shared text.
     */
    protected fun RunningApp.shared() = started().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)?.getStringExtra(Intent.EXTRA_TEXT)

    /**
     * The web view route reads its URL from the saved state of the entry below it, so the previous
     * entry is read and paired with the current route.
     */
    protected fun RunningApp.webPage() =
        "$route ${activity.appNavigator.navController.previousBackStackEntry?.savedStateHandle?.get<String>("WebViewArgument")}"

    /**
     * Idling after navigateUp lets the menu be drawn again before the next click.
     */
    protected fun RunningApp.back() {
        activity.appNavigator.navController.navigateUp()
        idle()
    }

    /**
     * use closes the app after the steps, even when an assertion throws.
     */
    protected fun menu(use: RunningApp.() -> Unit) = RunningApp(boot = boot).use { app ->
        app.open("account_screen")
        app.use()
    }

    /** The system's answer to the app's last permission request, as the user gives it in the system dialog. */
    protected fun RunningApp.answer(granted: Boolean): List<String> {
        // Holds the permission names and request code of the activity's last permission request.
        val asked = shadowOf(activity).lastRequestedPermission
        // Granting also updates the application's permission state, so later permission checks see
        // it; a refusal leaves that state as it was.
        if (granted) shadowOf(activity.application).grantPermissions(*asked.requestedPermissions)
        val results = IntArray(asked.requestedPermissions.size) { if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        // Calls the activity's non-public dispatchRequestPermissionsResult with an intent holding
        // the names and results under the platform's extras, the path by which the system's answer
        // reaches the activity's result handling.
        ReflectionHelpers.callInstanceMethod<Unit>(activity, "dispatchRequestPermissionsResult",
            ReflectionHelpers.ClassParameter.from(Int::class.java, asked.requestCode),
            ReflectionHelpers.ClassParameter.from(Intent::class.java, Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results)))
        idle()
        // The requested names are returned so a test can check which permission was asked for.
        return asked.requestedPermissions.toList()
    }

    /** The notification settings sheet, once the location request made at start is refused. */
    protected fun RunningApp.notificationSettings() {
        // The location request from start-up is answered first, so that the next request answer
        // reads is the one the Notifications sheet makes.
        answer(granted = false)
        click("Notifications")
    }

    /**
     * Joins the next started intent's action and its EXTRA_APP_PACKAGE value, for instance the
     * app-notification settings action followed by the package name.
     */
    protected fun RunningApp.systemSettings() = started().let { "${it.action} ${it.getStringExtra(Settings.EXTRA_APP_PACKAGE)}" }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class AccountMenuTest : AccountMenuSteps() {

    @Test
    fun theMenuOpensAboutUsSharesTheAppAndAsksForARating() = menu {
        click("About us")
        assertEquals("web_view_screen https://shop.example/pages/about", webPage())
        back()
        click("Share the app")
        assertEquals("Shop with us\nhttps://shop.example/app", shared())
        // Without a share link the store listing is shared.
        NetworkPreference.initResponse = NetworkPreference.initResponse!!.copy(shareSettings = null)
        click("Share the app")
        assertEquals("https://play.google.com/store/apps/details?id=YOUR_APP_ID\n\n", shared())
        // Without the Play Store the review flow can't start, and the store page opens.
        click("Rate us on the Play Store")
        // With no review manager at hand, the store page is opened through a market URI built from
        // the package name.
        assertEquals("market://details?id=${activity.packageName}", started().dataString)
        // With it, the review flow runs over the app.
        var reviewed = false
        // The factory receives an argument it passes on to FakeReviewManager, and the override
        // records that the review flow was launched.
        InAppReviewLauncher.reviewManager = { object : FakeReviewManager(it) {
            override fun launchReviewFlow(activity: Activity, info: ReviewInfo) = super.launchReviewFlow(activity, info).also { reviewed = true } } }
        click("Rate us on the Play Store")
        // The sequence ends at the first null, so null here means no started intent carried a data
        // URI and the store page was not opened a second time.
        assertEquals(listOf(true, null), listOf(reviewed, generateSequence { started() }.firstOrNull { it.data != null }))
        // Share and rate were each tapped twice, so each of their events must appear twice;
        // sorting makes the order of events irrelevant.
        val told = listOf("name=about_us_viewed", "name=app_shared", "name=app_shared", "name=app_rated", "name=app_rated")
        backend.until { events().map { it.substringBefore(",") }.filter { it in told }.sorted() == told.sorted() }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class HelpCenterMenuTest : AccountMenuSteps() {

    @Test
    fun theHelpCenterReachesTheMerchantByMailWhatsAppOrChat() = menu {
        click("Help")
        clickInDialog("Email")
        val mail = started()
        // The mail intent uses SENDTO with a bare mailto: URI and carries the address from the
        // boot data as its single EXTRA_EMAIL entry.
        assertEquals(listOf(Intent.ACTION_SENDTO, "mailto:", "help@shop.example"),
            listOf(mail.action, mail.dataString, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)?.single()))
        click("Help")
        clickInDialog("WhatsApp")
        // The WhatsApp URI takes the whatsapp_number from the boot data and an empty text.
        assertEquals("whatsapp://send?phone=+9715&text=", started().dataString)
        click("Help")
        clickInDialog("Chat with us")
        // With shopify_inbox on, chat opens the web view on the shop's domain with the chat query.
        assertEquals("web_view_screen https://${LocalBackend.shopDomain}/?chat", webPage())
        // Each of the three help choices publishes its own help_selected event.
        backend.until { events().count { it.startsWith("name=help_selected") } == 3 }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class LanguageMenuTest : AccountMenuSteps() {

    @Test
    fun anotherLanguageIsKeptAndAnnounced() = menu {
        val announced = mutableListOf<String?>()
        // The receiver is registered before the language is picked, so it records each local
        // broadcast with the language-changed action.
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { announced.add(intent.action) }
        }, IntentFilter("broadcast_language_changed"))
        click("Language")
        clickInDialog("Arabic")
        // The chosen language is kept under preferred_locale in the preferences of ActivityUtils.
        assertEquals("ar", ActivityUtils.preferences.getString("preferred_locale", null))
        assertEquals(listOf("broadcast_language_changed"), announced)
        backend.until { "name=language_changed, params=null" in events() }
        // The activity is made again in Arabic, right to left, still on the menu.
        assertEquals(listOf("ar", View.LAYOUT_DIRECTION_RTL, "account_screen"),
            activity.resources.configuration.let { listOf(it.locales[0].language, it.layoutDirection, route) })
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class CurrencyMenuTest : AccountMenuSteps() {

    @Test
    fun aChosenCurrencyIsKeptAndTheAppGoesBackHome() = menu {
        // The localization answer is set before the region row is opened, so the list offers India
        // alone.
        backend.answer("localization", """{"data":{"localization":{"availableCountries":[
            {"name":"India","isoCode":"IN","currency":{"name":"Indian Rupee","isoCode":"INR","symbol":"₹"}}]}}}""")
        click("Select region")
        await("India (Indian Rupee ₹)")
        click("India (Indian Rupee ₹)")
        click("Done")
        // After Done the currency ISO is expected to be IN and the back stack to hold only the
        // home route.
        assertEquals(listOf("IN", listOf("home_screen")), listOf(NetworkPreference.getCurrencyIso(),
            activity.appNavigator.navController.currentBackStack.value.mapNotNull { it.destination.route }))
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class PushSwitchMenuTest : AccountMenuSteps() {

    @Test
    fun thePushSwitchAsksForThePermissionAndLeavesTurningItOffToTheSystem() = menu {
        notificationSettings()
        toggle("Push notifications")
        // The first toggle asks for POST_NOTIFICATIONS alone; granting it is confirmed by a toast.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), answer(granted = true))
        assertEquals("Notifications permission granted", ShadowToast.getTextOfLatestToast())
        // The second toggle doesn't turn push off in the app; it opens the system's notification
        // settings for this package.
        toggle("Push notifications")
        assertEquals("${Settings.ACTION_APP_NOTIFICATION_SETTINGS} ${activity.packageName}", systemSettings())
        // Both toggles publish a push_notification_toggled event.
        backend.until { events().filter { it.startsWith("name=push_notification_toggled") }.size == 2 }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class RefusedPushPermissionTest : AccountMenuSteps() {

    @Test
    fun aRefusedPushPermissionSendsToTheSystemSettings() = menu {
        notificationSettings()
        toggle("Push notifications")
        // A refused request also sends the customer to the system's notification settings for this
        // package.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), answer(granted = false))
        assertEquals("${Settings.ACTION_APP_NOTIFICATION_SETTINGS} ${activity.packageName}", systemSettings())
    }
}
