/*
 * Drives WishlistManager against a LocalShop and checks that adding the same variant twice stores
 * it once, that removing it clears both the saved preferences and the shown state, and that each
 * call reaches analytics. Each add waits for its success callback before the next one starts, so
 * the calls never overlap.
 */
package app.checkout

import android.app.Application
import app.checkout.LocalShop.Companion.eventually
import app.checkout.LocalShop.Companion.product
import app.prefs.AppPreferences
import app.product.OmfProductVariant
import app.product.WishlistData
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WishlistManagerTest {

    /**
     * Builds a variant whose product JSON uses the handle as both title and handle, so the shown
     * list can be checked by handle.
     */
    private fun variant(id: Int, handle: String) = OmfProductVariant("gid://shopify/ProductVariant/$id",
        product("""{"title":"$handle","handle":"$handle","variants":{"nodes":[{"id":"gid://shopify/ProductVariant/$id"}]}}"""))

    @Test
    fun aHeartTapKeepsTheProductOnceAndASecondTapDropsIt() = LocalShop().use { shop ->
        val wishlist = WishlistManager(shop.app, Dispatchers.IO, shop.store, shop.analytics)
        val shirt = variant(11, "shirt")
        val cap = variant(21, "cap")
        val done = AtomicInteger()
        fun stored() = AppPreferences.getWishlist()
        fun shown() = wishlist.wishlistState.value.map { it.product.handle }

        // The third call adds shirt again, and the stored list below still holds it only once.
        for (product in listOf(shirt, cap, shirt)) {
            wishlist.addToWishlist(product, { done.incrementAndGet() }, { throw AssertionError(it) })
            // Waits until exactly one success has arrived, then resets the count to zero for the
            // next call.
            eventually { done.getAndSet(0) == 1 }
        }
        assertEquals(listOf(WishlistData(shirt.variantId, "shirt"), WishlistData(cap.variantId, "cap")), stored())
        // The shown state lists cap before shirt, the reverse of the stored order.
        assertEquals(listOf("cap", "shirt"), shown())

        wishlist.removeFromWishlist(shirt, {}, { throw AssertionError(it) })
        eventually { shown() == listOf("cap") }
        assertEquals(listOf(WishlistData(cap.variantId, "cap")), stored())
        // Three adds, the repeat included, give three added events.
        eventually { shop.events().count { it == "product_added_to_wishlist" } == 3 && "product_removed_from_wishlist" in shop.events() }
    }
}
