/*
 * Runs the app with no boot config and saves two variants of one product under WISHLIST. It then
 * opens the wishlist screen and checks that both prices show, in saved order. Tapping the heart
 * beside the first card removes that variant from both the stored list and the screen.
 */
package app.wishlist

import app.prefs.AppPreferences
import app.product.WishlistData
import com.evtatec.app.RunningApp
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class WishlistScreenTest {

    @Test
    fun twoSavedVariantsOfOneProductAreShownAndRemovingOneUpdatesTheList() = RunningApp(boot = null).use { app ->
        AppPreferences.preferences.edit().putString("WISHLIST", Gson().toJson(listOf(
            WishlistData("gid://shopify/ProductVariant/80041", "swim-shorts"), WishlistData("gid://shopify/ProductVariant/80042", "swim-shorts")))).commit()
        app.open("my_wishlist_screen")
        // Awaiting the second price means both cards are there.
        app.await("\$32.00")
        assertEquals(listOf("\$30.00", "\$32.00"), app.texts().filter { it.startsWith("$") })
        // The heart on the first card takes it out.
        app.clickBeside("\$30.00")
        // Each poll idles the app for 50 ms until the removed price is gone.
        app.backend.until { app.idle(50); "\$30.00" !in app.texts() }
        // Only the second variant stays in the stored list.
        assertEquals(listOf("gid://shopify/ProductVariant/80042"), AppPreferences.getWishlist().map { it.variantId })
        assertEquals(listOf("\$32.00"), app.texts().filter { it.startsWith("$") })
    }
}
