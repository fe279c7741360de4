package app.productdetail

import com.evtatec.app.RunningApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class ProductVariantTest {

    @Test
    fun aChosenVariantShowsItsPriceAndPictureAndGoesToTheCart() = RunningApp(boot = null).use { app ->
        app.openFromHome("Linen Shirt")
        // The card's variant, S / White, is chosen; only a size and colour that exist together can be.
        assertEquals(listOf("Linen Shirt", "Select Size : S", "S", "M", "Select Color : White", "White", "Blue", "$40.00", "$50.00", "20% off"),
            app.texts().take(10))
        app.clickBeside("Blue")
        assertTrue("Select Color : White" in app.texts())
        app.click("M")
        app.clickBeside("Blue")
        app.await("$45.00")
        assertEquals(listOf("Select Size : M", "Select Color : Blue"), app.texts().filter { it.startsWith("Select") })

        // The gallery shows the blue picture, the second of three, and opens the viewer there.
        app.clickBeside("Linen Shirt", skip = 1)
        assertEquals("image_detail_screen", app.route)
        assertEquals(1, app.activity.appNavigator.navController.previousBackStackEntry!!.savedStateHandle.get<Int>("ImageDetailSelectedIndex"))
        // It draws the media it was given, with its close button (no thumbnail row in an unset orientation).
        assertEquals(1, app.tappables())
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.idle()

        app.click("Add")
        app.await("1")
        app.clickDescribed("Plus")
        app.await("2")
        app.backend.until { app.backend.documents.any { """{quantity:2,variantId:"gid://shopify/ProductVariant/80013"}""" in it } }
    }
}
