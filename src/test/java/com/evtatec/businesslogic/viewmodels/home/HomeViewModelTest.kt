/*
 * Tests the home view model and the per-page view models it hands out against a LocalBackend
 * booted with hide-out-of-stock and follow-inventory options. The home model loads product titles
 * when it is created. getOrCreateViewModel gives each page reference its own PageViewModel, which
 * fetches the page from the REST pages endpoint, keeps the widgets to show, and fills grid widgets
 * with products from GraphQL queries. The tests check which widgets remain, what each grid holds,
 * the status and reference sent with the page request, and that a failed page ends in an error
 * state. PageDataLoader and GroupStateObserver are run the way the page screen runs them.
 */
package com.evtatec.businesslogic.viewmodels.home

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import app.di.LocalBackend
import app.di.ViewModelComponentImpl
import app.home2.GroupStateObserver
import app.home2.PageDataLoader
import app.network.NetworkPreference
import app.prefs.AppPreferences
import com.network.core.dto.pages.WidgetGroup
import events.AccountEvents
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeViewModelTest {

    private val backend = LocalBackend().boot(options = """{"hide_out_of_stock_products":true,"follow_inventory":true}""")

    @After
    fun stop() = backend.close()

    private val pages = "prodapi.storefront.example/app_builder/public/v1/pages/reference"

    /**
     * Wraps the given widget JSON items in the pages endpoint's success envelope.
     */
    private fun page(vararg items: String) =
        """{"is_success":true,"status_code":200,"data":{"id":1,"reference_id":"home","name":"Home","status":"published",
           "created_at":"2024-01-01","updated_at":"2024-01-01","items":[${items.joinToString(",")}]}}"""

    private fun product(handle: String, inStock: Boolean) = """{"id":"gid://shopify/Product/$handle","title":"$handle","handle":"$handle",
        "variants":{"nodes":[{"id":"gid://shopify/ProductVariant/$handle-1","title":"Default","quantityAvailable":${if (inStock) 3 else 0},
        "availableForSale":$inStock,"price":{"amount":"10.0","currencyCode":"USD"}}]}}"""

    private fun home() = ViewModelComponentImpl(backend.component(), null).homeViewModelProvider.get()

    /**
     * Casts the page state to its widget groups; it only works once the state is a ResultEvent.
     */
    @Suppress("UNCHECKED_CAST")
    private fun widgets(page: app.pages4.PageViewModel) = (page.pageState.value as AccountEvents.ResultEvent<List<WidgetGroup>>).data

    @Test
    fun theHomePageKeepsWidgetsInTheirTimeWindowAndFillsItsGridsWithInStockProducts() {
        // now places the second strip's end one hour ahead, so that strip is inside its window.
        // The first strip ended at 2000 ms after the epoch.
        val now = System.currentTimeMillis()
        AppPreferences.setServiceType("scheduled_delivery")
        // Recently viewed handles are stored as a JSON array, and the Recent grid is expected to
        // be filled from it with cap.
        AppPreferences.setRecentHandelList("""["cap"]""")
        backend.answer("products", """{"data":{"products":{"nodes":[{"title":"Shirt"},{"title":"Cap"}]}}}""")
            .answer("collection", """{"data":{"collection":{"title":"Summer","products":{"pageInfo":{"hasNextPage":false},"nodes":[
                ${product("shirt", true)},${product("sold-out", false)}]}}}}""")
            .answer("product", """{"data":{"product":${product("cap", true)}}}""")
            .answer(pages, page(
                """{"type":"strip","value":{"text":"Ended","visibility_time":{"start_time":1000,"end_time":2000}}}""",
                """{"type":"strip","value":{"text":"On now","visibility_time":{"start_time":1000,"end_time":${now + 3_600_000}}}}""",
                """{"type":"banner","value":{"elements":[]}}""",
                """{"type":"grid","value":{"title":"Summer","remote_collection":{"type":"remote","handle":"summer","maximum":4}}}""",
                """{"type":"grid","value":{"title":"Recent","remote_collection":{"type":"recently_viewed"}}}""",
                """{"type":"grid","value":{"title":"Ordered","remote_collection":{"type":"previously_ordered"}}}""",
                """{"type":"a_new_kind","value":{}}"""))
        val model = home()
        backend.until { model.productTitles.size == 2 }
        assertEquals(listOf("Shirt", "Cap"), model.productTitles.toList())

        val page = model.getOrCreateViewModel("home")
        page.loadPage("home")
        backend.until { page.pageState.value is AccountEvents.ResultEvent }
        val shown = widgets(page)
        // The ended strip, the previously ordered grid and the unknown a_new_kind widget are
        // expected to be dropped, and the rest kept in page order.
        assertEquals(listOf("strip On now", "banner", "grid Summer", "grid Recent"), shown.map {
            when (it) {
                is WidgetGroup.StripValue -> "strip ${it.value?.text}"
                is WidgetGroup.GridValue -> "grid ${it.value?.title}"
                else -> it.type.name
            }
        })
        val (summer, recent) = shown.filterIsInstance<WidgetGroup.GridValue>()
        // Grid products arrive after the page state, so both grids are polled.
        backend.until { page.gridProducts(summer)?.isNotEmpty() == true && page.gridProducts(recent)?.isNotEmpty() == true }
        // sold-out is left out of Summer because of hide_out_of_stock_products.
        assertEquals(listOf("shirt"), page.gridProducts(summer)!!.map { it.product.handle })
        assertEquals(listOf("cap"), page.gridProducts(recent)!!.map { it.product.handle })
        // The grid's maximum of 4 becomes products(first:4) in the one collection query.
        assertTrue(backend.documents.single { "collection(" in it }.contains("""collection(handle:"summer"){id,title,handle,products(first:4,filters:[])"""))
    }

    @Test
    fun aPreviewedPageIsLoadedInItsStoredStatusOnceAndEachPageHasItsOwnModel() {
        // The stored status draft is expected to be sent with the page request.
        NetworkPreference.setPageStatus("draft")
        backend.answer("products", """{"data":{"products":{"nodes":[]}}}""")
            .answer(pages, page("""{"type":"spacer","value":{}}"""))
        val model = home()
        val page = model.getOrCreateViewModel("p-7")
        // The same reference returns the same model, and another reference gets a new one.
        assertSame(page, model.getOrCreateViewModel("p-7"))
        assertNotSame(page, model.getOrCreateViewModel("p-8"))

        // As the page screen does: load while it holds no widgets, then take the widgets loaded.
        runBlocking { PageDataLoader("p-7", page.widgetGroups, page)(this) }
        backend.until { page.pageState.value is AccountEvents.ResultEvent }
        val loading = mutableListOf<Boolean>()
        // The observer is given the state already loaded and is expected to report loading false
        // exactly once.
        @Suppress("UNCHECKED_CAST")
        runBlocking { GroupStateObserver(mutableStateOf(page.pageState.value as AccountEvents<List<WidgetGroup>>), { loading.add(it) }, page)(this) }
        // A second load while the page holds widgets is expected to send no further page request,
        // which the single() below checks.
        runBlocking { PageDataLoader("p-7", page.widgetGroups, page)(this) }

        assertEquals(listOf(false), loading)
        assertEquals(listOf("spacer"), page.widgetGroups.map { it.type.name })
        val request = backend.requests.single { it.target.startsWith(pages) }
        // The page request carries the reference and the stored status as query parameters, and
        // the merchant m-1 in the header.
        assertEquals("$pages?reference_id=p-7&status=draft m-1", "${request.target} ${request.headers["Merchant_id"]}")
    }

    @Test
    fun aPageTheServerRefusesEndsInAnError() {
        backend.answer("products", """{"data":{"products":{"nodes":[]}}}""")
            .answer(pages, """{"message":"down"}""", status = 500)
        val page = home().getOrCreateViewModel("home")
        page.loadPage("home")
        // Waits for any state other than idle, then requires that state to be the error.
        backend.until { page.pageState.value !is AccountEvents.IdleDiscountState }
        assertTrue(page.pageState.value is AccountEvents.ErrorEvent)
    }
}
