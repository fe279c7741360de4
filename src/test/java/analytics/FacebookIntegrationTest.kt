/*
 * Runs the whole app with six analytics integrations spliced into its boot configuration. It
 * checks that the launch event reaches Klaviyo, the Facebook SDK's app-event log, Gameball and
 * UXCam. Each tracker is observed only through the lines it logs under its own tag.
 */
package analytics

import com.evtatec.app.RunningApp
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** A merchant whose analytics integrations include Facebook: the app's start reaches every tracker. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class FacebookIntegrationTest {

    /**
     * Unlike the other analytics test, this keeps every message; the callers filter.
     */
    private fun logged(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun withAFacebookIntegrationTheLaunchReachesEveryTracker() {
        // The SDK writes the app events it creates to the log.
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        // Each source gets the key "<source>-1" and is enabled.
        val integrations = listOf("firebase", "uxcam", "gameball", "klaviyo", "cleverTap", "facebook")
            .joinToString(",") { """{"type":"analytics","source":"$it","api_key":"$it-1","is_enabled":true}""" }
        // The splice only takes effect if RunningApp.BOOT contains the text "integrations":[]
        // exactly; otherwise the boot is passed on unchanged.
        val boot = RunningApp.BOOT.replace(""""integrations":[]""", """"integrations":[$integrations]""")
        RunningApp(boot = boot).use { app ->
            app.backend.until { logged("Klaviyo").any { it.startsWith("event app_launched") } }
            // Looks for the event name inside the JSON text that the SDK logs.
            app.backend.until { logged("FacebookSDK.AppEvents").any { "\"_eventName\":\"app_launched\"" in it } }
            // Each list must hold exactly one event line, so a second logged launch fails the
            // test.
            assertEquals(listOf("event app_launched for a guest {}"), logged("Gameball").filter { it.startsWith("event") })
            assertEquals(listOf("event app_launched {}"), logged("UXCam").filter { it.startsWith("event") })
        }
    }
}
