/*
 * Tests the cart view model's quantity changes against a local shop. A product card subscribes
 * through `updateProduct` and records each quantity it is told. Increases, decreases and a removal
 * are checked against the stock, the stored cart row and the analytics events. Updates arrive from
 * IO dispatchers, so the quantities are collected into a synchronized list and the tests poll with
 * `eventually`. The last test also checks `availableQuantity`: it reads the variant's total stock
 * by default, and the chosen location's stock under click and collect.
 */
package app.checkout

import android.app.Application
import app.cart3.AddProductAction
import app.cart4.LimitedQuantityLauncher
import app.checkout.CartQuantityManager.Companion.availableQuantity
import app.checkout.LocalShop.Companion.eventually
import app.checkout.LocalShop.Companion.product
import app.prefs.AppPreferences
import app.product.OmfProductVariant
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import places.address.OMFHub

/**
 * A plain Application is used, so the shop is built by `LocalShop` rather than by the app's own
 * application class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CartQuantityTest {

    /** The sample catalog's Leather Sandals 42 / Brown: two in stock, one of them at the Downtown Store. */
    private val sandals = OmfProductVariant("gid://shopify/ProductVariant/80032", product(
        """{"id":"gid://shopify/Product/8003","title":"Leather Sandals","handle":"leather-sandals","variants":{"nodes":[{"id":"gid://shopify/ProductVariant/80032",
            "quantityAvailable":2,"availableForSale":true,"price":{"amount":"70.0","currencyCode":"USD"},
            "storeAvailability":{"nodes":[{"quantityAvailable":1,"location":{"id":"gid://shopify/Location/71"}}]}}]}}"""))

    /** The sample shop, its checkout following the cart, tracking stock in delivery when [followInventory]. */
    private fun shop(followInventory: Boolean) = LocalShop(options = """{"follow_inventory":$followInventory}""")

    @Test
    fun aProductCardFollowsItsCartQuantityUpToTheStockWithTheLimitMessage() = shop(followInventory = true).use { shop ->
        val model = shop.cartViewModel
        val seen = mutableListOf<Int>()
        // Subscribing reports the current quantity at once, which is why every recorded list
        // starts with 0.
        runBlocking { model.updateProduct(sandals) { synchronized(seen) { seen.add(it.quantity) } } }
        // Three increases against a stock of two: the reports go 0, 1, 2, and then 2 again when
        // the third is refused. Each step waits for one more report (step + 2 in all) so the
        // increases never overlap.
        repeat(3) { step ->
            model.increaseQuantity(sandals, LimitedQuantityLauncher(MainScope(), shop.app))
            eventually { seen.size == step + 2 }
        }
        // The limit message is shown through the main looper after the refusal, so it is waited
        // for separately.
        eventually { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(listOf(0, 1, 2, 2), seen)
        assertEquals("Sorry, we have limited quantity available for this product", ShadowToast.getTextOfLatestToast())
        // Only the refused third increase shows a message; the two accepted ones show none.
        assertEquals(1, ShadowToast.shownToastCount())
        val row = runBlocking { shop.db.getCartProductDao().getById(sandals.variantId) }!!
        // The stored row holds the count of 2 and the total inventory of 2 from the variant's
        // stock, with the handle, price and currency taken from the product JSON.
        assertEquals(listOf(2, 2, "leather-sandals", 70.0, "USD"), listOf(row.inCartCount, row.totalInventory, row.handle, row.sellingPrice, row.currency))
        eventually { "product_added_to_cart" in shop.events() }
    }

    @Test
    fun removingACartLineZeroesItForEveryCard() = shop(followInventory = false).use { shop ->
        val model = shop.cartViewModel
        val seen = mutableListOf<Int>()
        runBlocking { model.updateProduct(sandals) { synchronized(seen) { seen.add(it.quantity) } } }
        // Inventory is not followed in this shop, so the limit callback is an empty lambda.
        model.increaseQuantity(sandals) {}
        eventually { seen == listOf(0, 1) }
        // Running `AddProductAction` for a variant already in the cart takes its line out here,
        // and the card sees its quantity drop back to 0.
        AddProductAction(model, sandals)()
        eventually { seen == listOf(0, 1, 0) }
        assertEquals(0, runBlocking { shop.db.getCartProductDao().getById(sandals.variantId) }!!.inCartCount)
        eventually { "product_removed_from_cart" in shop.events() }
    }

    @Test
    fun theQuantityStaysAtZeroAndIsCappedByTheStockOfTheChosenService() = shop(followInventory = true).use { shop ->
        val model = shop.cartViewModel
        val seen = mutableListOf<Int>()
        var limits = 0
        runBlocking { model.updateProduct(sandals) { synchronized(seen) { seen.add(it.quantity) } } }
        // Decreasing at zero reports 0 again without calling the limit callback, yet it still
        // publishes a removal event.
        model.decreaseQuantity(sandals) { limits++ }
        eventually { seen == listOf(0, 0) }
        assertEquals(0, limits)
        eventually { "product_removed_from_cart" in shop.events() }

        // A variant with no stock that is not for sale, giving a second case for the stock checks.
        val soldOut = OmfProductVariant("gid://shopify/ProductVariant/21", product(
            """{"variants":{"nodes":[{"id":"gid://shopify/ProductVariant/21","quantityAvailable":0,"availableForSale":false}]}}"""))
        assertEquals(listOf(2, 0), listOf(sandals.availableQuantity(), soldOut.availableQuantity()))
        // With click and collect at the location that holds one pair of sandals, the sandals'
        // available quantity falls from their total of 2 to that store's 1.
        AppPreferences.setServiceType("click_and_collect")
        AppPreferences.setHubAddress(OMFHub("Downtown Store", "gid://shopify/Location/71", emptyList(), null, null, null))
        assertEquals(listOf(1, 0), listOf(sandals.availableQuantity(), soldOut.availableQuantity()))
        // None of these steps shows a toast.
        assertNull(ShadowToast.getTextOfLatestToast())
    }
}
