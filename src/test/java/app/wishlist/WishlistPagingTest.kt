/*
 * Tests MyWishlistViewModel against LocalShop. Two saved variants are written under the WISHLIST
 * preference key before the model is built, and the shop knows only one of them. Once paging is
 * exhausted, the list holds only the known variant's product, named with its variant title.
 */
package app.wishlist

import android.app.Application
import app.checkout.LocalShop
import app.checkout.LocalShop.Companion.eventually
import app.checkout.WishlistManager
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
        // use closes the shop after the block.
        LocalShop().use { shop ->
            AppPreferences.preferences.edit().putString("WISHLIST", Gson().toJson(listOf(
                WishlistData("gid://shopify/ProductVariant/80013", "linen-shirt"), WishlistData("gid://shopify/ProductVariant/31", "gone")))).commit()
            // The model reads the saved wishlist through the manager, so the preference must be
            // committed first.
            val model = MyWishlistViewModel(shop.app, WishlistManager(shop.app, Dispatchers.IO, shop.store, shop.analytics), shop.analytics)
            // Both the exhausted status and a non-empty list are awaited, rather than taking
            // either one to imply the other.
            eventually { model.status.value == WishlistStatus.PAGINATION_EXHAUST }
            eventually { model.wishlistItems.value.isNotEmpty() }
            // The variant the shop does not have is dropped without an error.
            assertEquals(listOf("Linen Shirt - M / Blue"), model.wishlistItems.value.map { it.getDisplayName() })
            // One page was read and the model is no longer refreshing.
            assertEquals(listOf(1, false), listOf(model.pageIndex.intValue, model.isRefreshing.value))
        }
    }
}
