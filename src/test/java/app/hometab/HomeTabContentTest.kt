/*
 * Walks the bottom tabs of the home route, with the backend answering every page reference with an
 * empty page. It checks the texts each tab shows and that the search icon on Categories leaves for
 * the search route. It also checks that back returns to the home route with Categories still
 * chosen, and that Home brings back the tab bar texts.
 */
package app.hometab

import app.di.LocalBackend
import com.evtatec.app.RunningApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class HomeTabContentTest {

    /**
     * The bottom bar's labels in order; dropWhile skips every text drawn above the first of them.
     */
    private val tabs = listOf("Home", "Categories", "Cart", "Account")

    @Test
    fun theHomeTabsReachCategoriesCartAndAccountAndTheCategoriesSearchOpensSearch() = RunningApp(LocalBackend()
        .answer("app_builder/public/v1/pages/reference", """{"is_success":true,"status_code":200,"data":{"id":1,
            "reference_id":"","name":"Cart","status":"published","created_at":"","updated_at":"","items":[]}}""")).use { app ->
        assertEquals(tabs, app.texts().dropWhile { it !in tabs })

        app.click("Categories")
        assertEquals(listOf("Categories") + tabs, app.texts())
        app.clickDescribed("Search Icon")
        assertEquals("search_screen", app.route)
        // Back on the home route, the tab chosen is still shown.
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.idle()
        assertEquals("home_screen" to listOf("Categories") + tabs, app.route to app.texts())

        app.click("Cart")
        app.click("Account")
        // Cart is passed through on the way; only Account's title and guest greeting are checked.
        assertEquals(listOf("Account", "Hello, Guest"), app.texts().take(2))
        app.click("Home")
        assertEquals(tabs, app.texts().dropWhile { it !in tabs })
    }
}
