/*
 * Runs the app against a LocalBackend whose product queries answer with nothing and opens the
 * collection "summer". The collection query first fails, then the Try again button is used after
 * the answer is replaced with the JSON built here. The test checks the grid's texts, a single
 * collection_opened analytics log, and that tapping a product opens its detail route.
 */
package collection

import app.di.LocalBackend
import com.evtatec.app.RunningApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class CollectionScreenTest {

    /**
     * Builds one product's JSON. The variant id is the handle's length followed by 1, so "shirt"
     * gives 51 and "cap" gives 31.
     */
    private fun product(handle: String, price: String) = """{"id":"gid://shopify/Product/$handle","title":"$handle","handle":"$handle",
        "variants":{"nodes":[{"id":"gid://shopify/ProductVariant/${handle.length}1","title":"Default","quantityAvailable":3,
        "availableForSale":true,"price":{"amount":"$price","currencyCode":"USD"}}]}}"""

    /** The collection "summer" as the shop answers both its product pages and its filters. */
    private val summer = """{"data":{"collection":{"title":"Summer","handle":"summer","products":{
        "pageInfo":{"hasNextPage":false,"endCursor":"c1"},"nodes":[${product("shirt", "12.5")},${product("cap", "5.0")}],
        "filters":[{"id":"filter.v.availability","label":"Availability","type":"LIST","values":[
          {"id":"filter.v.availability.1","label":"In stock","count":2,"input":"{\"available\":true}"}]}]}}}}"""

    /**
     * Product queries other than the collection's get an empty list.
     */
    private fun start() = RunningApp(LocalBackend().answer("products", """{"data":{"products":{"nodes":[]}}}"""))

    /** The products part of each collection page asked for. */
    private fun RunningApp.pages() = backend.documents.filter { "products(first:10" in it }.map { it.substringAfter("products(").substringBefore("){") }

    @Test
    fun aCollectionShowsItsProductsInAGridAndATapOpensOne() = start().use { app ->
        // A collection the shop fails to send shows the error card, whose button asks again.
        app.backend.answer("collection", """{"errors":[{"message":"down"}]}""", status = 500)
        // The 500 registered above is what this first load receives.
        app.open("collection_screen/summer")
        app.await("Uh oh, an error occurred")
        // Re-registering the collection replaces the failing answer before the retry.
        app.backend.answer("collection", summer)
        app.click("Try again")
        app.await("shirt")
        // Prices get two decimals, so 12.5 shows as $12.50.
        assertEquals(listOf("Summer", "Sort by", "Filter", "shirt", "$12.50", "cap", "$5.00"), app.texts())
        // The failed load and the retry together leave exactly one collection_opened event in the
        // log.
        assertEquals(1, ShadowLog.getLogsForTag("OMFLogger").count { it.msg.startsWith("event : ") && "collection_opened" in it.msg })

        app.click("cap")
        // The detail route is the pattern with its placeholders, and the product id argument is
        // the tapped handle.
        assertEquals("product_detail_page_screen/{ProductIdArgument}?variant={VariantIdArgument} cap",
            "${app.route} ${app.activity.appNavigator.navController.currentBackStackEntry!!.arguments!!.getString("ProductIdArgument")}")
    }
}
