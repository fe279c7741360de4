/*
 * Tests the collection view model's paged product grid, its filters and its sort against a
 * LocalBackend booted with hide-out-of-stock and follow-inventory options. Every load replaces the
 * model's selectedCategory paging data. The shown helper waits for that new instance, collects it
 * into a bare PagingDataPresenter until the refresh settles, and returns the handles shown with
 * the final load state. pageDocuments pulls the products(...) arguments out of every page query
 * sent, so tests can check the filter, sort and reverse arguments the model built. The sort
 * launcher and the filter change callback are driven the way the screen invokes them.
 */
package com.evtatec.businesslogic.viewmodels.collection

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import app.di.LocalBackend
import app.di.ViewModelComponentImpl
import app.filter.FilterItem
import app.filter.PriceFilterValue
import app.prefs.AppPreferences
import app.product.OmfProductVariant
import collection.FilterChangeCallback
import collection.SelectFilterLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CollectionViewModelTest {

    /**
     * With these options, the sold-out product in each canned page is expected to be left out of
     * the grid.
     */
    private val backend = LocalBackend().boot(options = """{"hide_out_of_stock_products":true,"follow_inventory":true}""")
    /**
     * Main-dispatcher scope used to collect paging data. It is cancelled before the backend
     * closes.
     */
    private val screen = CoroutineScope(Dispatchers.Main)

    @After
    fun stop() {
        screen.cancel()
        backend.close()
    }

    /**
     * A product with a single variant; inStock sets both its available quantity (3 or 0) and
     * availableForSale.
     */
    private fun product(handle: String, inStock: Boolean) = """{"id":"gid://shopify/Product/$handle","title":"$handle","handle":"$handle",
        "variants":{"nodes":[{"id":"gid://shopify/ProductVariant/$handle-1","title":"Default","quantityAvailable":${if (inStock) 3 else 0},
        "availableForSale":$inStock,"price":{"amount":"12.5","currencyCode":"USD"}}]}}"""

    /** The collection as the shop answers both its product pages and its filters, prices from [min] to [max]. */
    private fun summer(min: Int = 0, max: Int = 100) = """{"data":{"collection":{"title":"Summer","handle":"summer","products":{
        "pageInfo":{"hasNextPage":false,"endCursor":"c1"},"nodes":[${product("shirt", true)},${product("sold-out", false)}],
        "filters":[{"id":"filter.v.availability","label":"Availability","type":"LIST","values":[
          {"id":"filter.v.availability.1","label":"In stock","count":1,"input":"{\"available\":true}"}]},
          {"id":"filter.v.price","label":"Price","type":"PRICE_RANGE","values":[
          {"id":"filter.v.price","label":"Price","count":0,"input":"{\"price\":{\"min\":$min,\"max\":$max}}"}]}]}}}}"""

    private fun model() = ViewModelComponentImpl(backend.component(), null).collectionViewModelProvider.get()

    /** The products the grid shows once the load started by [load] has ended, and how it ended. */
    private fun CollectionViewModel.shown(load: () -> Unit): Pair<List<String>, LoadState> {
        val before = selectedCategory.value
        load()
        // Identity comparison: a new PagingData instance means the load has replaced the previous
        // one.
        backend.until { selectedCategory.value !== before }
        // The presenter's event hook is left empty, because only its snapshot and load state are
        // read.
        val grid = object : PagingDataPresenter<OmfProductVariant>(Dispatchers.Main) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<OmfProductVariant>) {}
        }
        val data: PagingData<OmfProductVariant> = selectedCategory.value
        val collecting = screen.launch { grid.collectFrom(data) }
        // Waits until the source refresh has either finished or failed; while the load state is
        // still null, the wait goes on.
        backend.until { grid.loadStateFlow.value?.source?.refresh.let { it is LoadState.NotLoading || it is LoadState.Error } }
        // Collection stops before returning, so a later call can present a fresh PagingData.
        collecting.cancel()
        return grid.snapshot().items.map { it.product.handle } to grid.loadStateFlow.value!!.source.refresh
    }

    /**
     * Keeps only page queries, recognised by first:10, and cuts each one down to the text between
     * products( and the first ){, for example first:10,filters:[].
     */
    private fun pageDocuments() = backend.documents.filter { "products(first:10" in it }.map { it.substringAfter("products(").substringBefore("){") }

    @Test
    fun aCollectionShowsItsInStockProductsItsTitleAndItsFilters() {
        AppPreferences.setServiceType("scheduled_delivery")
        backend.answer("collection", summer())
        val model = model()
        val (products, state) = model.shown { model.fetchCollection(true, "summer", 0) }
        assertEquals(listOf("shirt"), products)
        assertTrue(state is LoadState.NotLoading)
        assertEquals("Summer", model.searchQuery.value)
        // The pending selection carries the 12.5 price of the canned products.
        assertEquals("12.5", model.pendingSelection?.amount)
        // The filters arrive separately from the page, so their count is polled before the labels
        // are read.
        backend.until { model.pendingFilters.size == 2 }
        assertEquals(listOf("Availability", "Price"), model.filters.map { it.label })
        assertEquals(listOf("first:10,filters:[]"), pageDocuments())
    }

    @Test
    fun aFailedPageShowsTheErrorState() {
        // A 500 answer with a GraphQL errors body is expected to end the refresh in
        // LoadState.Error.
        backend.answer("collection", """{"errors":[{"message":"down"}]}""", status = 500)
        val model = model()
        assertTrue(model.shown { model.fetchCollection(false, "summer", 0) }.second is LoadState.Error)
    }

    @Test
    fun aChosenSortRefetchesInThatOrderAndClosesTheSheet() {
        backend.answer("collection", summer())
        val model = model()
        val sheet = mutableStateOf(true)
        // The launcher is invoked the way the sort sheet does, with price descending. It stores
        // the sort, closes the sheet and refetches.
        model.shown { SelectFilterLauncher(sheet, model, screen)(FilterItem.price_dsc) }
        assertEquals(FilterItem.price_dsc, model.selectedSort.value)
        assertEquals(false, sheet.value)
        // Price descending becomes sortKey PRICE with reverse:true.
        assertEquals(listOf("first:10,reverse:true,filters:[],sortKey:PRICE"), pageDocuments())
    }

    @Test
    fun chosenFiltersNarrowTheCollectionAndClearAllResetsThem() {
        backend.answer("collection", summer())
        val model = model()
        model.shown { model.fetchCollection(true, "summer", 0) }
        backend.until { model.pendingFilters.size == 2 }
        // The sheet works on the committed filters: in stock, and a price of 10 to 50 of 0 to 100.
        val sheet = model.pendingFilters.toList()
        // Availability is selected, and the price is narrowed to 10 to 50 within the initial 0 to
        // 100. This yields {available:true} and {price:{min:10.0,max:50.0}} in the next page
        // query.
        sheet[0].filterValues[0].selected = true
        (sheet[1].filterValues[0] as PriceFilterValue).apply { initialMin = 0.0; initialMax = 100.0; selectedMin = 10.0; selectedMax = 50.0 }
        // The next answer carries the narrowed 10 to 50 price range.
        backend.answer("collection", summer(10, 50))
        model.shown { FilterChangeCallback(model)(false, sheet) }
        // pagingState is expected to be 2 with both filters chosen, and 0 after clear all below.
        assertEquals(2, model.pagingState.value)
        assertEquals("first:10,filters:[{available:true},{price:{min:10.0,max:50.0}}]", pageDocuments().last())

        backend.answer("collection", summer())
        // Passing true takes the clear-all path. It unselects availability, puts the price back to
        // its 0 to 100 initial bounds, and the next page query has no filters.
        model.shown { FilterChangeCallback(model)(true, sheet) }
        val price = sheet[1].filterValues[0] as PriceFilterValue
        assertEquals(listOf(false, 0.0, 100.0), listOf(sheet[0].filterValues[0].selected, price.selectedMin, price.selectedMax))
        assertEquals(0, model.pagingState.value)
        assertEquals("first:10,filters:[]", pageDocuments().last())
    }
}
