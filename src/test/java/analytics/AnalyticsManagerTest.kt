/*
 * Boots a LocalBackend with three integrations and publishes two events through the event
 * repository the app component builds. The integrations are Gameball analytics, Gameball loyalty
 * and Klaviyo analytics. The test waits until each tracker has logged both events, then compares
 * the logged lines. It also checks that the Gameball repository holds both Gameball keys.
 */
package analytics

import android.app.Application
import app.di.LocalBackend
import gameball.GameballRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsManagerTest {

    private val backend = LocalBackend()

    @After
    fun stop() = backend.close()

    /**
     * Only messages starting with "event " are counted, so other lines under the same tag do not
     * break the counts or sets below.
     */
    private fun logged(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }.filter { it.startsWith("event ") }

    @Test
    fun eachEventReachesEveryTrackerTheMerchantsConfigNames() {
        // Cleared so that the instance read at the end can only be one created by this boot.
        GameballRepository.instance = null
        backend.boot("""{"type":"analytics","source":"gameball","api_key":"gb-1","is_enabled":true},
            {"type":"loyalty","source":"gameball","api_key":"gb-widget","is_enabled":true},
            {"type":"analytics","source":"klaviyo","api_key":"kl-1","is_enabled":true}""")
        // The manager as the app component builds it.
        val analytics = backend.component().eventRepository.get()
        analytics.publish(AnalyticsEvent("app_launched"))
        analytics.publish(AnalyticsEvent("app_shared", mapOf("via" to "menu")))
        // Waits for exactly two event lines per tracker before comparing, so a late third line
        // would keep this waiting.
        backend.until { logged("Klaviyo").size == 2 && logged("Gameball").size == 2 }
        // Compared as sets, so the order in which the two events were logged does not matter.
        assertEquals(setOf("event app_launched {}", "event app_shared {via=menu}"), logged("Klaviyo").toSet())
        assertEquals(setOf("event app_launched for a guest {}", "event app_shared for a guest {via=menu}"), logged("Gameball").toSet())
        val gameball = GameballRepository.instance!!
        // apiKey comes from the analytics entry and gameballApiKey from the loyalty entry.
        assertEquals(listOf("gb-1", "gb-widget"), listOf(gameball.apiKey, gameball.gameballApiKey))
    }
}
