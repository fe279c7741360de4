package app.account

import app.graph.LocalStorefront
import com.shopify.buy3.Storefront
import org.junit.Assert.assertEquals
import org.junit.Test

class RegionListTest {

    @Test
    fun theShopsCountriesComeWithTheirCurrencies() {
        val answer = """{"data":{"localization":{"availableCountries":[
            {"name":"India","isoCode":"IN","currency":{"name":"Indian Rupee","isoCode":"INR","symbol":"₹"}},
            {"name":"United States","isoCode":"US","currency":{"name":"US Dollar","isoCode":"USD","symbol":"$"}}]}}}"""
        LocalStorefront(answer).use { shop ->
            val countries = shop.await { continuation ->
                shop.client.queryGraph(Storefront.query(emptyList()) { LocalizationQueryBuilder.instance(it) })
                    .enqueue(AvailableCountriesCallback(continuation))
            }
            assertEquals("""{"query":"query{localization{availableCountries{currency{name,isoCode,symbol},name,isoCode}}}"}""", shop.body)
            assertEquals(listOf("IN INR ₹", "US USD $"), countries.map { "${it["isoCode"]} ${it.currency["isoCode"]} ${it.currency["symbol"]}" })
        }
    }
}
