/*
 * Runs the whole app on a tall screen against a local backend whose boot names "cats" as the
 * category page. It opens the category screen and checks the page's strips under the title, the
 * page request, a single categories_viewed log event, and that the search icon leads to the search
 * screen.
 */
package ui.home

import app.di.LocalBackend
import com.evtatec.app.RunningApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/**
 * The 3000dp height lets every item be laid out at once, so texts() sees the whole page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class CategoriesScreenTest {

    @Test
    fun theCategoriesPageShowsTheMerchantsCategoryPageUnderItsSearchBar() = RunningApp(LocalBackend()
        .answer("products", """{"data":{"products":{"nodes":[]}}}""")
        .answer("app_builder/public/v1/pages/reference", """{"is_success":true,"status_code":200,"data":{"id":3,"reference_id":"cats",
            "name":"Categories","status":"published","created_at":"2024-01-01","updated_at":"2024-01-01","items":[
            {"type":"strip","value":{"id":"s1","text":"Men"}},{"type":"strip","value":{"id":"s2","text":"Women"}}]}}"""),
        RunningApp.BOOT.replace(""""name":"Shop",""", """"name":"Shop","home_page_id":"home","category_page_id":"cats",""")).use { app ->
        app.open("category_screen")
        // The page loads asynchronously; waiting for the last strip's text means the whole page
        // has been rendered.
        app.await("Women")
        assertEquals(listOf("Categories", "Men", "Women"), app.texts())
        // The category page is fetched by the boot's category_page_id with status=published.
        assertEquals("app_builder/public/v1/pages/reference?reference_id=cats&status=published",
            app.backend.requests.last { "pages" in it.target }.target)
        // Exactly one categories_viewed event is logged, matched case-insensitively.
        assertEquals(1, ShadowLog.getLogsForTag("OMFLogger").count { it.msg.startsWith("event : ") && "categories_viewed" in it.msg.lowercase() })

        app.clickDescribed("Search Icon")
        // Tapping the search icon switches the app's route to the search screen.
        assertEquals("search_screen", app.route)
    }
}
