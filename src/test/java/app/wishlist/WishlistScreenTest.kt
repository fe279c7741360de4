package app.wishlist

import app.di.LocalBackend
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
    fun twoSavedVariantsOfOneProductAreShownAndRemovingOneUpdatesTheList() = RunningApp(LocalBackend()
        .answer("product", """{"data":{"product":{"id":"gid://shopify/Product/1","title":"Shirt","handle":"shirt","variants":{"nodes":[
            {"id":"gid://shopify/ProductVariant/11","title":"S","quantityAvailable":3,"availableForSale":true,"price":{"amount":"10.0","currencyCode":"USD"}},
            {"id":"gid://shopify/ProductVariant/12","title":"M","quantityAvailable":3,"availableForSale":true,"price":{"amount":"12.0","currencyCode":"USD"}}]}}}}""")
    ).use { app ->
        AppPreferences.preferences.edit().putString("WISHLIST", Gson().toJson(listOf(
            WishlistData("gid://shopify/ProductVariant/11", "shirt"), WishlistData("gid://shopify/ProductVariant/12", "shirt")))).commit()
        app.open("my_wishlist_screen")
        app.await("\$12.00")
        assertEquals(listOf("\$10.00", "\$12.00"), app.texts().filter { it.startsWith("$") })
        // The heart on the first card takes it out.
        app.clickBeside("\$10.00")
        app.backend.until { app.idle(50); "\$10.00" !in app.texts() }
        assertEquals(listOf("gid://shopify/ProductVariant/12"), AppPreferences.getWishlist().map { it.variantId })
        assertEquals(listOf("\$12.00"), app.texts().filter { it.startsWith("$") })
    }
}
