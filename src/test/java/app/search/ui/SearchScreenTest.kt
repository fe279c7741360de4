/*
 * Walks the search screen from the home search bar. It shows recently viewed products first, then
 * suggestions as a query is typed, then results for a chosen suggestion. A helper pulls the search
 * arguments out of each query document the backend received, so the test checks what was asked as
 * well as what was drawn.
 */
package app.search.ui

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import app.di.LocalBackend
import app.prefs.AppPreferences
import com.evtatec.app.RunningApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.StorefrontServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class SearchScreenTest {

    /** The app on the sample shop's catalog. */
    private fun start() = RunningApp(LocalBackend().apply { storefront = StorefrontServer() })

    /** The search part of each page of results asked for. */
    private fun RunningApp.searches() = backend.documents.filter { "search(" in it && "nodes{" in it }.map { it.substringAfter("search(").substringBefore("){") }

    @Test
    fun theSearchBarOpensSearchWhichShowsRecentlyViewedThenSuggestionsThenResults() = start().use { app ->
        AppPreferences.setRecentHandelList("""["straw-hat"]""")
        app.click(app.texts().first { it.startsWith("Search for \"") })
        assertEquals("search_screen", app.route)
        // Before a query, the products viewed last.
        app.await("Straw Hat")
        assertEquals(listOf("Search", "Straw Hat", "$25.00"), app.texts())

        // One letter asks nothing; three show the shop's suggestions, their markup dropped.
        app.type("Search", "s")
        // 600 ms pass after the one-letter query, so a delayed request would have time to go out;
        // the assert below finds none for "s".
        app.idle(600)
        app.type("s", "shi")
        app.await("shirts")
        // Each round moves the clock on by 50 ms, so that a pending results query can be sent
        // before the check.
        app.backend.until { app.idle(50); app.searches().isNotEmpty() }
        assertEquals(listOf("shi", "shirts", "shirt"), app.texts())
        assertEquals(listOf("""query:"shi",first:10,productFilters:[]"""), app.searches())

        app.click("shirt")
        app.await("Showing 1 results for \u201Cshirt\u201D")
        app.backend.until { app.idle(50); app.searches().size == 2 }
        assertEquals(listOf("shirt", "Sort by", "Filter", "Showing 1 results for \u201Cshirt\u201D", "Linen Shirt", "$40.00"), app.texts())
        assertEquals("""query:"shirt",first:10,productFilters:[]""", app.searches().last())
    }
}
