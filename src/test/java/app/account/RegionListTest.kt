/*
 * Runs the localization query builder against a local shop under Robolectric with a bare
 * Application. It checks the exact GraphQL document that is sent, and checks that
 * AvailableCountriesCallback resumes the awaiting coroutine with each country and its currency.
 */
package app.account

import android.app.Application
import app.checkout.LocalShop
import app.checkout.LocalShop.Companion.await
import com.shopify.buy3.Storefront
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RegionListTest {

    @Test
    fun theShopsCountriesComeWithTheirCurrencies() = LocalShop().use { shop ->
        val countries = await { continuation ->
            shop.client.queryGraph(Storefront.query(emptyList()) { LocalizationQueryBuilder.instance(it) }).enqueue(AvailableCountriesCallback(continuation))
        }
        assertEquals("query{localization{availableCountries{currency{name,isoCode,symbol},name,isoCode}}}", shop.backend.documents.last())
        // Each country becomes "isoCode currency-isoCode symbol", so this list also shows that the
        // answer's order is kept.
        assertEquals(listOf("US USD $", "CA CAD $", "GB GBP £"), countries.map { "${it["isoCode"]} ${it.currency["isoCode"]} ${it.currency["symbol"]}" })
    }
}
