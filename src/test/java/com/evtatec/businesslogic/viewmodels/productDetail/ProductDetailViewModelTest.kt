/*
 * Tests the product page view model on a local backend that answers with a three-variant shirt.
 * The open helper boots, answers the product query, sets the variant and product ids, calls
 * loadProduct and waits for the product state to leave idle. Each test then checks one effect of
 * that load or of a later call: the recently viewed list, analytics events read back from the log,
 * option selection, wishlist state, the size chart check or recommendations.
 */
package com.evtatec.businesslogic.viewmodels.productDetail

import android.app.Application
import android.os.Looper
import app.di.LocalBackend
import app.di.ViewModelComponentImpl
import app.prefs.AppPreferences
import app.product.WishlistData
import com.shopify.buy3.Storefront
import events.AccountEvents
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProductDetailViewModelTest {

    private val backend = LocalBackend()

    @After
    fun stop() = backend.close()

    /**
     * Builds a variant whose title is "size / color" and whose selected options hold the same
     * pair, all priced 30.0 USD.
     */
    private fun variant(id: Int, size: String, color: String) = """{"id":"gid://shopify/ProductVariant/$id","title":"$size / $color",
        "price":{"amount":"30.0","currencyCode":"USD"},"selectedOptions":[{"name":"Size","value":"$size"},{"name":"Color","value":"$color"}]}"""

    /**
     * The variants are 11 S / Red, 12 S / Blue and 13 M / Blue; there is no L.
     */
    private val shirt = """{"id":"gid://shopify/Product/1","title":"Shirt","handle":"red-shirt","variants":{"nodes":[
        ${variant(11, "S", "Red")},${variant(12, "S", "Blue")},${variant(13, "M", "Blue")}]}}"""

    /** The product page's model, [boot] given, opened on the product red-shirt at [variant]. */
    private fun open(boot: LocalBackend.() -> Unit = { boot() }, variant: String? = null): ProductDetailViewModel {
        boot(backend)
        backend.answer("product", """{"data":{"product":$shirt}}""")
        val model = ViewModelComponentImpl(backend.component(), null).productDetailViewModelProvider.get()
        model.variantId.value = variant
        model.productId.value = "red-shirt"
        model.loadProduct()
        backend.until { model.productState.value !is AccountEvents.IdleDiscountState }
        return model
    }

    /**
     * Reduces each "event : " log line to its name and variant id, cutting after "name=" up to the
     * next comma and after "variant_ID=" up to the closing brace, giving for example
     * "product_viewed 12".
     */
    private fun events() = ShadowLog.getLogsForTag("OMFLogger").map { it.msg }.filter { it.startsWith("event : ") }
        .map { it.substringAfter("name=").substringBefore(",") + " " + it.substringAfter("variant_ID=").substringBefore("}") }

    @Test
    fun aProductOpensOnItsVariantAndJoinsTheLatestTwentyViewed() {
        // Fills the recent list with twenty handles, h0 to h19.
        AppPreferences.setRecentHandelList(AppPreferences.gson.toJson((0 until 20).map { "h$it" }))
        val model = open(variant = "12")
        assertTrue(model.productState.value is AccountEvents.ResultEvent)
        assertEquals("Shirt - S / Blue", model.selectedProduct.value?.getDisplayName())
        // Opening a twenty-first product drops the oldest, h0, and appends red-shirt, which leaves
        // twenty.
        assertEquals((1 until 20).map { "h$it" } + "red-shirt", AppPreferences.recentHandelList.toList())
        backend.until { events().size == 2 }
        // Separate events may be logged in either order.
        assertEquals(listOf("product_viewed 12", "variant_viewed 12"), events().sorted())
        // Loading the same product again still leaves twenty entries.
        model.loadProduct()
        // This also waits for the second product query, since the state is already a result from
        // the first load.
        backend.until { backend.documents.count { it.startsWith("query{product(") } == 2 && model.productState.value is AccountEvents.ResultEvent }
        assertEquals(20, AppPreferences.recentHandelList.size)
    }

    @Test
    fun aProductTheShopNoLongerHasShowsTheError() {
        backend.boot()
        backend.answer("product", """{"data":{"product":null}}""")
        val model = ViewModelComponentImpl(backend.component(), null).productDetailViewModelProvider.get()
        model.productId.value = "gone"
        model.loadProduct()
        backend.until { model.productState.value is AccountEvents.ErrorEvent }
        // A product answered as null is not added to the recent list.
        assertEquals(emptyList<String>(), AppPreferences.recentHandelList.toList())
    }

    @Test
    fun choosingAnOptionPicksTheVariantThatHasEveryChosenOption() {
        val model = open()
        // Stores a wishlist entry for variant 13 straight into preferences and commits it at once,
        // so only moving to M / Blue matches it.
        AppPreferences.preferences.edit().putString("WISHLIST", AppPreferences.gson.toJson(listOf(WishlistData("gid://shopify/ProductVariant/13", "red-shirt")))).commit()
        fun choose(name: String, value: String): String? {
            model.selectOptions(listOf(Storefront.SelectedOption().setName(name).setValue(value)))
            shadowOf(Looper.getMainLooper()).idle()
            return model.selectedProduct.value?.getVariantNumericId()
        }
        // With no variant id given, the page opens on the first variant, 11.
        assertEquals("11", model.selectedProduct.value?.getVariantNumericId())
        // From S / Red: Blue gives S / Blue; then M gives M / Blue; L is no variant, Material no option.
        assertEquals(listOf("12", "13", "13", "13"), listOf(choose("Color", "Blue"), choose("Size", "M"), choose("Size", "L"), choose("Material", "Silk")))
        // True because the selection ended on 13, the wishlisted variant.
        assertEquals(true, model.isInWishlist.value)
        backend.until { "variant_viewed 13" in events() }
    }

    @Test
    fun aKiwiSizeChartIsOfferedWhenTheShopHasOneForTheProduct() {
        backend.answer("app.kiwisizing.com/api/getSizingChart", """{"sizings":[{"id":4,"isEnabled":true}]}""")
        val model = open({ boot("""{"type":"sizeChart","source":"kiwi","is_enabled":true}""") })
        backend.until { model.sizeChartAvailable.value }
        // The colon in the shop domain is sent encoded as %3A, and the product is named by its
        // numeric id, 1.
        assertEquals("app.kiwisizing.com/api/getSizingChart?shop=${LocalBackend.shopDomain.replace(":", "%3A")}&product=1",
            backend.requests.single { it.target.startsWith("app.kiwisizing") }.target)
        // The chart URL is built from the arguments given, using the handle rather than the id.
        assertEquals("https://app.kiwisizing.com/size?shop=shop.example&product=red-shirt&source=appmaker",
            model.sizeChartUrl("shop.example", "red-shirt"))
    }

    @Test
    fun recommendationsAreShownWithTheProduct() {
        backend.answer("productRecommendations", """{"data":{"productRecommendations":[
            {"id":"gid://shopify/Product/2","title":"Cap","handle":"cap","variants":{"nodes":[{"id":"gid://shopify/ProductVariant/21","title":"Default"}]}}]}}""")
        val model = open()
        backend.until { model.relatedProducts.isNotEmpty() }
        assertEquals(listOf("cap"), model.relatedProducts.map { it.product.handle })
        // Recommendations are asked for by the shirt's full product id.
        assertTrue(backend.documents.any { it.startsWith("""query{productRecommendations(productId:"gid://shopify/Product/1")""") })
    }

    @Test
    fun aHeartOnAProductCardKeepsItThenDropsIt() {
        val model = open()
        val card = model.selectedProduct.value!!
        // The same call adds the selected product to the stored wishlist and, called again,
        // removes it.
        model.toggleWishlistFor(card)
        backend.until { AppPreferences.getWishlist().isNotEmpty() }
        model.toggleWishlistFor(card)
        backend.until { AppPreferences.getWishlist().isEmpty() }
    }
}
