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

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class SearchScreenTest {

    private fun product(handle: String, price: String) = """{"__typename":"Product","id":"gid://shopify/Product/$handle","title":"$handle",
        "handle":"$handle","variants":{"nodes":[{"id":"gid://shopify/ProductVariant/${handle.length}1","title":"Default",
        "quantityAvailable":3,"availableForSale":true,"price":{"amount":"$price","currencyCode":"USD"}}]}}"""

    private fun start() = RunningApp(LocalBackend()
        .answer("products", """{"data":{"products":{"nodes":[]}}}""")
        .answer("product", """{"data":{"product":${product("cap", "5.0")}}}""")
        .answer("predictiveSearch", """{"data":{"predictiveSearch":{"queries":[{"styledText":"<mark>shi</mark>rt"}]}}}""")
        .answer("search", """{"data":{"search":{"totalCount":2,"pageInfo":{"hasNextPage":false,"endCursor":"c1"},
            "nodes":[${product("shirt", "12.5")},${product("shirt-b", "20.0")}],"productFilters":[]}}}"""))

    /** The search part of each page of results asked for. */
    private fun RunningApp.searches() = backend.documents.filter { "search(" in it && "nodes{" in it }.map { it.substringAfter("search(").substringBefore("){") }

    @Test
    fun theSearchBarOpensSearchWhichShowsRecentlyViewedThenSuggestionsThenResults() = start().use { app ->
        AppPreferences.setRecentHandelList("""["cap"]""")
        app.click(app.texts().first())
        assertEquals("search_screen", app.route)
        // Before a query, the products viewed last.
        app.await("cap")
        assertEquals(listOf("Search", "cap", "$5.00"), app.texts())

        // One letter asks nothing; three show the shop's suggestions, their markup dropped.
        app.type("Search", "s")
        app.idle(600)
        app.type("s", "shi")
        app.await("shirt")
        app.backend.until { app.idle(50); app.searches().isNotEmpty() }
        assertEquals(listOf("shi", "shirt"), app.texts())
        assertEquals(listOf("""query:"shi",first:10,productFilters:[]"""), app.searches())

        app.click("shirt")
        app.await("Showing 2 results for \u201Cshirt\u201D")
        assertEquals(listOf("shirt", "Sort by", "Filter", "Showing 2 results for \u201Cshirt\u201D", "shirt", "$12.50", "shirt-b", "$20.00"), app.texts())
        assertEquals("""query:"shirt",first:10,productFilters:[]""", app.searches().last())
    }
}
