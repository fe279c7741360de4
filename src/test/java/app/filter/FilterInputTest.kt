/*
 * Checks how selected filter values turn into the filters of a Storefront collection query, and
 * which sort options count as reversed.
 */
package app.filter

import app.account.CollectionQueryBuilder
import com.google.gson.JsonObject
import com.shopify.buy3.Storefront
import org.junit.Assert.assertEquals
import org.junit.Test

class FilterInputTest {

    /**
     * Builds a Storefront filter value from JSON with the given id, which also serves as its
     * label, and the given input string.
     */
    private fun value(id: String, input: String) = Storefront.FilterValue(JsonObject().apply {
        addProperty("id", id); addProperty("label", id); addProperty("count", 1); addProperty("input", input)
    })

    @Test
    fun selectedValuesBecomeTheFiltersOfTheCollectionQuery() {
        // The slider's selected range of 10 to 90 replaces the input's 0 to 100 in the query.
        val price = PriceFilterValue(value("filter.v.price", """{"price":{"min":0,"max":100}}""")).apply {
            selectedMin = 10.0; selectedMax = 90.0
        }
        val selected = listOf(
            FilterValue(value("filter.v.availability.1", """{"available":true}""")),
            FilterValue(value("filter.v.availability.0", """{"available":false}""")),
            price,
            FilterValue(value("filter.v.price", """{"price":{"min":0,"max":100}}""")),
            FilterValue(value("filter.v.option.size", """{"variantOption":{"name":"Size","value":"M"}}""")),
            FilterValue(value("filter.v.option.color", "red")),
            FilterValue(value("filter.p.m.custom.fit", """{"productMetafield":{"namespace":"custom","key":"fit","value":"slim"}}""")),
            FilterValue(value("filter.p.vendor", """{"productVendor":"Acme"}""")),
            FilterValue(value("filter.p.product_type", """{"productType":"Shirts"}""")),
            FilterValue(value("filter.p.tag", """{"tag":"new"}""")),
        )
        // CollectionQueryBuilder fills the collection field for handle summer with those filters.
        val query = Storefront.query(emptyList()) { CollectionQueryBuilder("summer", selected.map { it.toFilterInput() })(it) }
        // Each selected value becomes one filter, in order. A plain FilterValue with a price input
        // gives {}, and the color value, whose input is not JSON, gives variantOption:{}.
        assertEquals(
            "query{collection(handle:\"summer\"){id,handle,products(filters:[{available:true},{available:false},{price:{min:10.0,max:90.0}},{}," +
                "{variantOption:{name:\"Size\",value:\"M\"}},{variantOption:{}}," +
                "{productMetafield:{namespace:\"custom\",key:\"fit\",value:\"slim\"}},{productVendor:\"Acme\"}," +
                "{productType:\"Shirts\"},{tag:\"new\"}],first:1)" +
                "{filters{id,label,type,values{count,id,label,input}}}}}",
            query.toString()
        )
    }

    @Test
    fun descendingSortsAreTheHighToLowAndNewToOldAndZToAOptions() {
        // Lists the descending sorts in the enum's declaration order.
        assertEquals(
            listOf(FilterItem.price_dsc, FilterItem.created_dsc, FilterItem.title_dsc),
            FilterItem.values().filter { it.isReversed() }
        )
    }
}
