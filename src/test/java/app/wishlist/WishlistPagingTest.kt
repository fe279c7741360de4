package app.wishlist

import android.app.Application
import app.checkout.LocalShop
import app.checkout.LocalShop.Companion.eventually
import app.checkout.WishlistManager
import app.graph.LocalStorefront
import app.prefs.AppPreferences
import app.product.WishlistData
import com.evtatec.businesslogic.viewmodels.wishlist.MyWishlistViewModel
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WishlistPagingTest {

    @Test
    fun theWishlistShowsEachSavedVariantWhoseProductTheShopStillHas() {
        val storefront = LocalStorefront { body ->
            if ("""handle:\"shirt\"""" in body) """{"data":{"product":{"id":"gid://shopify/Product/1","title":"Shirt","handle":"shirt","variants":{"nodes":[
                {"id":"gid://shopify/ProductVariant/11","title":"S"},{"id":"gid://shopify/ProductVariant/12","title":"M"}]}}}}"""
            else """{"data":{"product":null}}"""
        }
        LocalShop(storefront).use { shop ->
            AppPreferences.preferences.edit().putString("WISHLIST", Gson().toJson(listOf(
                WishlistData("gid://shopify/ProductVariant/12", "shirt"), WishlistData("gid://shopify/ProductVariant/31", "gone")))).commit()
            val model = MyWishlistViewModel(shop.app, WishlistManager(shop.app, Dispatchers.IO, shop.store, shop.analytics), shop.analytics)
            eventually { model.status.value == WishlistStatus.PAGINATION_EXHAUST }
            eventually { model.wishlistItems.value.isNotEmpty() }
            assertEquals(listOf("Shirt - M"), model.wishlistItems.value.map { it.getDisplayName() })
            assertEquals(listOf(1, false), listOf(model.pageIndex.intValue, model.isRefreshing.value))
        }
    }
}
