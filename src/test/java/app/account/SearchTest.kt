/*
 * Checks the search plumbing without the UI. It covers the predictive-search query and its result
 * handler against a local shop, and the tap action that turns a marked-up suggestion into plain
 * text. It also feeds SearchResultHandler a hand-made answer through a bare Continuation.
 */
package app.account

import android.app.Application
import app.checkout.LocalShop
import app.checkout.LocalShop.Companion.await
import app.graph.GraphResponse
import app.graph.GraphResult
import app.search.ui.ItemSelectAction
import com.google.gson.JsonParser
import com.shopify.buy3.Storefront
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import search.SearchPage

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchTest {

    @Test
    fun suggestionsComeBackAndATapHandsOnPlainText() = LocalShop().use { shop ->
        val suggestions = await { continuation ->
            shop.client.queryGraph(Storefront.query(emptyList()) { PredictiveSearchQuery("shi")(it) }).enqueue(PredictiveSearchResultHandler(continuation))
        }
        assertEquals("""query{predictiveSearch(query:"shi",limit:5){queries{styledText}}}""", shop.backend.documents.last())
        // Suggestions come back with their <mark> tags still in place.
        assertEquals(listOf("shi<mark>rts</mark>", "shi<mark>rt</mark>"), suggestions)

        var picked = ""
        // Invoking the action for index 1 picks "shi<mark>rt</mark>" and hands on "shirt", with
        // the tags removed.
        ItemSelectAction(1, suggestions) { picked = it }()
        assertEquals("shirt", picked)
    }

    @Test
    fun aResultsPageCountsAllMatchesButListsOnlyProducts() {
        val answer = """{"search":{"totalCount":42,"pageInfo":{"hasNextPage":false,"endCursor":"c9"},"nodes":[
            {"__typename":"Article"},
            {"__typename":"Product","title":"Shirt","handle":"shirt","variants":{"nodes":[{"id":"gid://shopify/ProductVariant/11"}]}}]}}"""
        var page: Result<SearchPage>? = null
        // The handler is called directly with a success result that wraps the parsed JSON and
        // carries no errors; the continuation only stores what it is resumed with.
        SearchResultHandler(Continuation(EmptyCoroutineContext) { page = it })(
            GraphResult.Success(GraphResponse(Storefront.QueryRoot(JsonParser.parseString(answer).asJsonObject), emptyList()))
        )
        val results = page!!.getOrThrow()
        // totalCount stays 42 even though only one product is listed, and the Article node is
        // dropped from the products.
        assertEquals(listOf("c9", false, 42), listOf(results.endCursor, results.hasNextPage, results.totalCount))
        assertEquals(listOf("gid://shopify/ProductVariant/11"), results.products.map { it.variantId })
    }
}
