/*
 * Checks that the collection and search filter handlers carry the shopper's earlier choices over
 * to freshly fetched filters. applied builds the filters as the shopper left them. refetch feeds a
 * new answer to a handler built with them and summarises the result as one string per value. Both
 * handlers must give the same summary.
 */
package app.account

import app.filter.OmfFilter
import app.filter.PriceFilterValue
import app.graph.GraphResponse
import app.graph.GraphResult
import com.google.gson.JsonParser
import com.shopify.buy3.Storefront
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertEquals
import org.junit.Test

class FilterCarryOverTest {

    /**
     * priceInput sits inside a JSON string, so callers pass its quotes escaped.
     */
    private fun filters(priceInput: String) = """[
        {"id":"filter.v.availability","label":"Availability","type":"LIST","values":[
          {"id":"filter.v.availability.1","label":"In stock","count":4,"input":"{\"available\":true}"},
          {"id":"filter.v.availability.0","label":"Out of stock","count":1,"input":"{\"available\":false}"}]},
        {"id":"filter.v.price","label":"Price","type":"PRICE_RANGE","values":[
          {"id":"filter.v.price","label":"Price","count":0,"input":"$priceInput"}]}]"""

    /** The filters the shopper set on the earlier answer: in stock, and a price of 10 to 50 out of 0 to 100. */
    private fun applied(): List<OmfFilter> =
        JsonParser.parseString(filters("""{\"price\":{\"min\":0,\"max\":100}}""")).asJsonArray
            .map { OmfFilter.OmfFilterFactory.fromMap(Storefront.Filter(it.asJsonObject)) }
            .onEach { filter ->
                filter.filterValues.forEach { v ->
                    if (v.id == "filter.v.availability.1") v.selected = true
                    // The initial range is 0 to 100 and the selection is 10 to 50.
                    if (v is PriceFilterValue) { v.initialMin = 0.0; v.initialMax = 100.0; v.selectedMin = 10.0; v.selectedMax = 50.0 }
                }
            }

    /**
     * Price values show the selected flag, the selected range and the initial range; other values
     * show only id and flag.
     */
    private fun summary(filters: List<OmfFilter>) = filters.flatMap { it.filterValues }.map { v ->
        if (v is PriceFilterValue) "${v.id} ${v.selected} ${v.selectedMin}-${v.selectedMax} of ${v.initialMin}-${v.initialMax}"
        else "${v.id} ${v.selected}"
    }

    private fun refetch(answer: String, handler: (Continuation<List<OmfFilter>>) -> (GraphResult<Storefront.QueryRoot>) -> Unit): List<String> {
        var result: List<OmfFilter>? = null
        // Relies on the handler resuming at once: getOrThrow rethrows a failure, and result!!
        // fails if it was never resumed.
        handler(Continuation(EmptyCoroutineContext) { result = it.getOrThrow() })(
            GraphResult.Success(GraphResponse(Storefront.QueryRoot(JsonParser.parseString(answer).asJsonObject), emptyList()))
        )
        return summary(result!!)
    }

    @Test
    fun collectionAndSearchFiltersKeepTheShoppersChoicesOverARefetch() {
        // The fresh answer's price range is 5 to 80.
        val fresh = filters("""{\"price\":{\"min\":5,\"max\":80}}""")
        // In stock stays selected and out of stock stays unselected. The price stays selected with
        // 5-80 from the fresh answer, while the initial 0-100 is kept from the shopper's filters.
        val expected = listOf(
            "filter.v.availability.1 true",
            "filter.v.availability.0 false",
            "filter.v.price true 5.0-80.0 of 0.0-100.0"
        )
        // A collection answer nests its filters under products.
        assertEquals(expected, refetch("""{"collection":{"products":{"filters":$fresh}}}""") { CollectionFiltersHandler(applied(), it) })
        // A search answer holds them under productFilters.
        assertEquals(expected, refetch("""{"search":{"productFilters":$fresh}}""") { FilterResultHandler(applied(), it) })
    }
}
