/*
 * Exercises the collection query builder and its result handler without a network. read feeds a
 * parsed JSON answer straight to CollectionResultHandler as a successful GraphResult. It then
 * returns the Result the handler resumed its continuation with. The tests check the page built
 * from the products, the query text for paging, sort and filters, and the failure for a missing
 * collection.
 */
package app.account

import app.graph.GraphResponse
import app.graph.GraphResult
import collection.CollectionPage
import com.google.gson.JsonParser
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.Input
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertEquals
import org.junit.Test

class CollectionPageTest {

    private fun read(answer: String): Result<CollectionPage> {
        var page: Result<CollectionPage>? = null
        // The continuation only stores what it is resumed with. read relies on the handler
        // resuming it before returning; otherwise page is still null and the !! below throws.
        CollectionResultHandler(Continuation(EmptyCoroutineContext) { page = it })(
            GraphResult.Success(GraphResponse(Storefront.QueryRoot(JsonParser.parseString(answer).asJsonObject), emptyList()))
        )
        return page!!
    }

    @Test
    fun aPageListsEachProductByItsFirstVariant() {
        // The null product node is skipped, and the shirt is listed by its first variant only (S,
        // not M).
        val page = read(
            """{"collection":{"title":"Summer","products":{"pageInfo":{"hasNextPage":true,"endCursor":"c2"},"nodes":[
              {"title":"Shirt","handle":"shirt","variants":{"nodes":[
                {"id":"gid://shopify/ProductVariant/11","title":"S","price":{"amount":"40.0","currencyCode":"USD"},"compareAtPrice":{"amount":"50.0","currencyCode":"USD"}},
                {"id":"gid://shopify/ProductVariant/12","title":"M","price":{"amount":"45.0","currencyCode":"USD"}}]}},
              null,
              {"title":"Cap","handle":"cap","variants":{"nodes":[{"id":"gid://shopify/ProductVariant/21","title":"Default","price":{"amount":"9.5","currencyCode":"USD"},"compareAtPrice":{"amount":"0.0","currencyCode":"USD"}}]}}]}}}"""
        ).getOrThrow()
        assertEquals("Summer", page.title)
        assertEquals("c2", page.endCursor)
        assertEquals(true, page.hasNextPage)
        assertEquals(listOf("gid://shopify/ProductVariant/11", "gid://shopify/ProductVariant/21"), page.products.map { it.variantId })
        assertEquals(listOf("Shirt - S", "Cap"), page.products.map { it.getDisplayName().trim() })
        // Shirt: (50 - 40) / 50 = 20%, giving "20". The cap's compareAtPrice of 0.0 gives null.
        assertEquals(listOf("20", null), page.products.map { it.getDiscountPercent() })
        // The variant query parameter is the numeric tail of the variant gid, 11.
        assertEquals("https://shop.example/products/shirt?variant=11", page.products[0].shareUrl("shop.example"))
    }

    @Test
    fun aPageAsksForItsSliceSortAndFilters() {
        val inStock = Storefront.ProductFilter().apply { available = Input.optional(true) }
        // Everything from the products' field selection onward is cut off, so only the collection
        // and products arguments are compared.
        fun page(after: String?, reverse: Boolean?, sortKey: Int) = Storefront.query(emptyList()) {
            CollectionQueryBuilder("summer", 20, after, reverse, listOf(inStock), sortKey)(it)
        }.toString().substringBefore("{nodes{")
        // Sort key 6 is written as PRICE.
        assertEquals("""query{collection(handle:"summer"){id,title,handle,products(first:20,after:"c1",reverse:true,filters:[{available:true}],sortKey:PRICE)""",
            page("c1", true, 6))
        // With a null cursor, a null reverse and sort key 0, those three arguments are left out,
        // while first and filters stay.
        assertEquals("""query{collection(handle:"summer"){id,title,handle,products(first:20,filters:[{available:true}])""", page(null, null, 0))
    }

    @Test
    fun anUnknownCollectionFailsThePage() {
        // A null collection fails the page with the message "Null Response".
        assertEquals("Null Response", read("""{"collection":null}""").exceptionOrNull()?.message)
    }
}
