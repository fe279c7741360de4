package app.cart2

import app.di.LocalBackend
import app.prefs.AppPreferences
import com.evtatec.app.RunningApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class ProductCartItemTest {

    private fun product(handle: String, stock: Int) = """{"id":"gid://shopify/Product/$handle","title":"$handle","handle":"$handle",
        "variants":{"nodes":[{"id":"gid://shopify/ProductVariant/${handle.length}1","title":"Default","quantityAvailable":$stock,
        "availableForSale":${stock > 0},"price":{"amount":"12.5","currencyCode":"USD"}}]}}"""

    /** The merchant follows its stock and shows cart buttons on its cards. */
    private val boot = RunningApp.BOOT.replace(""""data":{"enable_pickup":false}""",
        """"data":{"enable_pickup":false,"follow_inventory":true,"show_add_to_cart_btn":true}""")

    @Test
    fun aCardAddsWithinTheStockItHoldsKeepsItsHeartAndOffersNotifyWhenSoldOut() = RunningApp(LocalBackend()
        .answer("products", """{"data":{"products":{"nodes":[]}}}""")
        .answer("collection", """{"data":{"collection":{"title":"Summer","handle":"summer","products":{
            "pageInfo":{"hasNextPage":false,"endCursor":"c1"},"nodes":[${product("shirt", 2)},${product("sold-out", 0)}],"filters":[]}}}}"""),
        boot).use { app ->
        app.open("collection_screen/summer")
        app.await("shirt")
        fun shirtCard() = app.texts().let { it.subList(it.indexOf("shirt"), it.indexOf("Out of stock")) }
        assertEquals(listOf("shirt", "$12.50", "Add"), shirtCard())
        assertEquals(listOf("Out of stock", "sold-out", "$12.50", "Notify"), app.texts().takeLast(4))

        app.click("Add")
        app.backend.until { app.idle(50); shirtCard() == listOf("shirt", "$12.50", "1") }
        app.clickDescribed("Plus")
        app.backend.until { app.idle(50); shirtCard() == listOf("shirt", "$12.50", "2") }
        // Two are all the shop holds.
        app.clickDescribed("Plus")
        app.backend.until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Sorry, we have limited quantity available for this product", ShadowToast.getTextOfLatestToast())
        app.clickDescribed("Minus")
        app.backend.until { app.idle(50); shirtCard() == listOf("shirt", "$12.50", "1") }

        // The heart on the shirt's picture keeps it in the wishlist.
        app.clickBeside("shirt")
        app.backend.until { AppPreferences.getWishlist().isNotEmpty() }
        assertEquals(listOf("gid://shopify/ProductVariant/51 shirt"), AppPreferences.getWishlist().map { "${it.variantId} ${it.productHandle}" })
    }
}
