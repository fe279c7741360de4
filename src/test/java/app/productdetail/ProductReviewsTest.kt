/*
 * Checks a product page opened from the home grid. The page fetches and shows a review seeded in
 * the local review service and lists recommended products. It also toggles the wishlist kept in
 * AppPreferences and shares the product link. The app starts with a null boot, on the sample
 * merchant described below.
 */
package app.productdetail

import android.content.Intent
import app.di.LocalBackend
import app.prefs.AppPreferences
import com.evtatec.app.RunningApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.ReviewServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class ProductReviewsTest {

    /** The sample merchant's reviews are Yotpo's; one was written for the linen shirt. */
    private val backend = LocalBackend().apply {
        // The review is tied to product id 8001, which the request check below expects in the
        // widget URL along with the app key.
        reviewServices.reviews += ReviewServer.Review(1, "yotpo", "hg-yotpo-app-key", "8001", "Ann", "ann@shop.example", "Cool", "Breathes well", 5)
    }

    @Test
    fun theProductPageShowsItsReviewsAndRecommendationsAndIsWishlistedAndShared() = RunningApp(backend, boot = null).use { app ->
        app.openFromHome("Linen Shirt")
        app.await("Breathes well")
        assertTrue(backend.requests.any { it.target.startsWith("api-cdn.yotpo.com/v1/widget/hg-yotpo-app-key/products/8001/reviews.json") })
        val texts = app.texts()
        // The six texts after the heading are two cards, each with a title, a price and an Add
        // button.
        assertEquals(listOf("Swim Shorts", "$30.00", "Add", "Straw Hat", "$25.00", "Add"), texts.drop(texts.indexOf("You may like") + 1).take(6))

        app.click("Wishlist")
        app.await("Wishlisted")
        assertEquals(listOf("gid://shopify/ProductVariant/80011"), AppPreferences.getWishlist().map { it.variantId })
        app.click("Wishlisted")
        app.await("Wishlist")
        assertEquals(emptyList<Any>(), AppPreferences.getWishlist())

        // The share icon beside the gallery offers the product's link under the merchant's short code.
        app.clickBeside("Linen Shirt")
        // Sharing starts a chooser; the intent being shared sits in its EXTRA_INTENT, and !! fails
        // the test if no chooser was started.
        val shared = shadowOf(app.activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://share.app-builder.example/HG/p/linen-shirt", shared.getStringExtra(Intent.EXTRA_TEXT))
    }
}
