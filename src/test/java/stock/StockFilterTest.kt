/*
 * Checks which listed products StockFilter.filterInStock keeps under three combinations of
 * merchant options. products holds a shirt with one sold-out and one in-stock variant, and a cap
 * whose only variant is sold out. shown boots a fresh backend with the given options, sets the
 * service type and returns the handles that survive the filter.
 */
package stock

import android.app.Application
import app.checkout.LocalShop.Companion.product
import app.di.LocalBackend
import app.prefs.AppPreferences
import app.product.OmfProductVariant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StockFilterTest {

    /**
     * availableForSale is derived from the quantity: true only when quantity > 0.
     */
    private fun variant(id: Int, quantity: Int) = """{"id":"gid://shopify/ProductVariant/$id","quantityAvailable":$quantity,"availableForSale":${quantity > 0}}"""

    /** Shirt: its first variant sold out, its second in stock; cap: sold out. Each listed at its first variant. */
    private val products = listOf(
        OmfProductVariant("gid://shopify/ProductVariant/11", product("""{"handle":"shirt","variants":{"nodes":[${variant(11, 0)},${variant(12, 4)}]}}""")),
        OmfProductVariant("gid://shopify/ProductVariant/21", product("""{"handle":"cap","variants":{"nodes":[${variant(21, 0)}]}}""")))

    /**
     * use closes each booted backend when the block ends, so each call starts clean.
     */
    private fun shown(options: String) = LocalBackend().boot(options = options).use {
        // Set after boot, inside the backend's lifetime, so every run filters under the same
        // service type.
        AppPreferences.setServiceType("scheduled_delivery")
        StockFilter.filterInStock(products).map { it.product.handle }
    }

    @Test
    fun aShopHidingSoldOutProductsKeepsThoseWithAnyVariantInStock() {
        // The cap is dropped only when both options are true. The shirt stays each time, because
        // one of its variants has 4 in stock.
        assertEquals(listOf("shirt"), shown("""{"hide_out_of_stock_products":true,"follow_inventory":true}"""))
        assertEquals(listOf("shirt", "cap"), shown("""{"hide_out_of_stock_products":false,"follow_inventory":true}"""))
        assertEquals(listOf("shirt", "cap"), shown("""{"hide_out_of_stock_products":true,"follow_inventory":false}"""))
    }
}
