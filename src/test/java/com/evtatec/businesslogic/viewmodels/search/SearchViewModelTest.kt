/*
 * Tests the search view model built from the backend component, with stock hiding and inventory
 * following switched on and scheduled delivery chosen. The init block sets the service type and
 * answers the suggestion and search queries before the model property below is created, since
 * Kotlin runs initialisers in order. The results helper runs a search action, waits for a new
 * paging flow and collects it into a presenter until the first refresh is done, then returns the
 * handles shown. searches() lists the argument strings of each result search sent, which the tests
 * use to count and compare requests.
 */
package com.evtatec.businesslogic.viewmodels.search

import android.app.Application
import androidx.paging.LoadState
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import app.di.LocalBackend
import app.di.ViewModelComponentImpl
import app.filter.FilterItem
import app.prefs.AppPreferences
import app.product.OmfProductVariant
import app.search.ui.FilterChangeHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import search2.RecentSearchesLoader

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchViewModelTest {

    private val backend = LocalBackend().boot(options = """{"hide_out_of_stock_products":true,"follow_inventory":true}""")
    /**
     * Main-dispatcher scope in which the results presenter collects; stop cancels it before
     * closing the backend.
     */
    private val screen = CoroutineScope(Dispatchers.Main)

    @After
    fun stop() {
        screen.cancel()
        backend.close()
    }

    private fun product(handle: String, inStock: Boolean) = """{"__typename":"Product","id":"gid://shopify/Product/$handle","title":"$handle",
        "handle":"$handle","variants":{"nodes":[{"id":"gid://shopify/ProductVariant/$handle-1","title":"Default",
        "quantityAvailable":${if (inStock) 3 else 0},"availableForSale":$inStock,"price":{"amount":"12.5","currencyCode":"USD"}}]}}"""

    init {
        AppPreferences.setServiceType("scheduled_delivery")
        backend.answer("predictiveSearch", """{"data":{"predictiveSearch":{"queries":[{"styledText":"<mark>shi</mark>rt"}]}}}""")
            .answer("search", """{"data":{"search":{"totalCount":2,"pageInfo":{"hasNextPage":false,"endCursor":"c1"},
                "nodes":[${product("shirt", true)},${product("sold-out", false)}],
                "productFilters":[{"id":"filter.v.availability","label":"Availability","type":"LIST","values":[
                  {"id":"filter.v.availability.1","label":"In stock","count":1,"input":"{\"available\":true}"}]}]}}}""")
    }

    private val model = ViewModelComponentImpl(backend.component(), null).searchViewModelProvider.get()

    /** The results the screen shows once the search started by [search] has loaded its first page. */
    private fun results(search: () -> Unit): List<String> {
        // The state object is compared by identity, so any newly published state ends the wait,
        // even one equal to the old state.
        val before = model.uiState.value
        search()
        backend.until { model.uiState.value !== before }
        // The presenter ignores paging events; it is only collected and then read through its
        // snapshot.
        val grid = object : PagingDataPresenter<OmfProductVariant>(Dispatchers.Main) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<OmfProductVariant>) {}
        }
        val collecting = screen.launch { grid.collectFrom(model.uiState.value) }
        backend.until { grid.loadStateFlow.value?.source?.refresh is LoadState.NotLoading }
        collecting.cancel()
        return grid.snapshot().items.map { it.product.handle }
    }

    /**
     * Keeps only documents holding both "search(" and "nodes{" and cuts each to its search
     * arguments, for example query:"shi",first:10,productFilters:[].
     */
    private fun searches() = backend.documents.filter { it.contains("search(") && "nodes{" in it }
        .map { it.substringAfter("search(").substringBefore("){") }

    @Test
    fun typingSearchesOnceItPausesWithSuggestionsAndInStockResults() {
        val shown = results {
            model.submitQuery("sh", force = true, delay = 500)
            // Sent inside the first call's 500 ms delay, so only "shi" is searched.
            model.submitQuery("shi", force = true, delay = 500)
        }
        // The sold-out product is hidden, so only the in-stock shirt is shown.
        assertEquals(listOf("shirt"), shown)
        backend.until { model.suggestions.isNotEmpty() && model.filters.isNotEmpty() }
        assertEquals(listOf("<mark>shi</mark>rt"), model.suggestions.toList())
        assertEquals(listOf("""query:"shi",first:10,productFilters:[]"""), searches())
        assertEquals(1, backend.documents.count { "predictiveSearch(query:\"shi\"" in it })
        // The Availability filter from the answer is also listed among selectedFilters.
        assertEquals(listOf("Availability"), model.selectedFilters.map { it.label })
    }

    @Test
    fun aQueryOfOneCharacterOrTheSameQueryAgainSendsNothing() {
        model.submitQuery("a", force = true)
        assertEquals("a", model.queryState.value)
        // A one-character query only updates the query state; no search job is started.
        assertNull(model.searchJob)
        results { model.submitQuery("shi", force = true) }
        val job = model.searchJob
        model.submitQuery("shi", force = true)
        // Submitting the same query again leaves the existing job in place.
        assertSame(job, model.searchJob)
        assertEquals(1, searches().size)
    }

    @Test
    fun aChosenFilterOrSortRerunsTheSearchAtOnce() {
        results { model.submitQuery("shi", force = false) }
        backend.until { model.filters.isNotEmpty() }
        // Marks the first value of every filter as selected.
        val sheet = model.filters.toList().onEach { it.filterValues[0].selected = true }
        results { FilterChangeHandler(model)(false, sheet) }
        // With In stock applied, one product is counted.
        assertEquals(1, model.itemCount.value)
        // As the sort sheet does on a choice.
        results {
            model.sortOption.value = FilterItem.price_dsc
            // A zero delay runs the sorted search without waiting.
            model.launchSearch(model.queryState.value.trim(), false, false, 0L)
        }
        assertEquals(listOf(
            """query:"shi",first:10,productFilters:[]""",
            """query:"shi",first:10,productFilters:[{available:true}]""",
            """query:"shi",first:10,sortKey:PRICE,reverse:true,productFilters:[{available:true}]"""), searches())
        // None of these three searches asked for suggestions, including the first, which was
        // submitted with force false.
        assertEquals(0, backend.documents.count { "predictiveSearch" in it })
    }

    @Test
    fun recentSearchesKeepTheLatestTwentyOnceAndRecentlyViewedProductsAreShown() {
        AppPreferences.setRecentSearchList(AppPreferences.gson.toJson((0 until 20).map { "q$it" }))
        results { model.submitQuery("shi", force = true) }
        results { model.submitQuery("q5", force = true) }
        // Starting from twenty queries, q0 to q19, "shi" pushes out q0 and is appended, while
        // "q5", already listed, is neither added again nor moved.
        assertEquals((1 until 20).map { "q$it" } + "shi", AppPreferences.recentSearchList.toList())

        AppPreferences.setRecentHandelList("""["shirt"]""")
        backend.answer("product", """{"data":{"product":${product("shirt", true)}}}""")
        // Loads the recently viewed handles, answered here with the in-stock shirt, into the
        // model's selectedItems.
        runBlocking { RecentSearchesLoader(model).load() }
        assertEquals(listOf("shirt"), model.selectedItems.map { it.product.handle })
    }
}
