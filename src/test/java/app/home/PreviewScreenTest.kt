/*
 * Opens a draft builder page through the preview route and checks that it is drawn and then
 * fetched again. The boot data gains a home page, the page status is set to draft, and the backend
 * answers any page reference with one strip. Tapping beside the Preview title is expected to load
 * the page again, for three page requests in all.
 */
package app.home

import app.di.LocalBackend
import app.network.NetworkPreference
import com.evtatec.app.RunningApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class PreviewScreenTest {

    /** A merchant with a home page, the first builder page the app draws. */
    private val withHomePage = RunningApp.BOOT.replace(""""name":"Shop",""", """"name":"Shop","home_page_id":"home",""")

    @Test
    fun aPreviewedPageIsShownAndPreviewLoadsItAgain() = RunningApp(LocalBackend()
        .answer("products", """{"data":{"products":{"nodes":[]}}}""")
        .answer("app_builder/public/v1/pages/reference", """{"is_success":true,"status_code":200,"data":{"id":7,"reference_id":"p-7",
            "name":"Draft","status":"draft","created_at":"2024-01-01","updated_at":"2024-01-01","items":[
            {"type":"strip","value":{"id":"s1","text":"Coming soon"}}]}}"""), withHomePage).use { app ->
        NetworkPreference.setPageStatus("draft")
        // The route carries the reference id p-7, which reappears in the query of each page
        // request.
        app.open("preview_screen/p-7")
        app.await("Coming soon")
        // The pull-down hint covers the page on a first preview; its hand strokes five times and rests.
        assertEquals(listOf("Preview", "Coming soon", "Please pull down to update the changes"), app.texts())
        // Six seconds of idle time let the hint's animation play out before the next tap.
        app.idle(6000)

        app.clickBeside("Preview", after = true)
        // Of the three page requests the first is not compared; the last two must both ask for p-7
        // with the draft status set by setPageStatus.
        app.backend.until { app.backend.requests.count { "pages" in it.target } == 3 }
        assertEquals(List(2) { "app_builder/public/v1/pages/reference?reference_id=p-7&status=draft" },
            app.backend.requests.filter { "pages" in it.target }.map { it.target }.drop(1))
    }
}
