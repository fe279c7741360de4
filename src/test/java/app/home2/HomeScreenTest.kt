package app.home2

import android.content.ClipboardManager
import android.content.Context
import app.di.LocalBackend
import com.evtatec.app.RunningApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Steps shared by the tests below, each of which starts the app once, in a process of its own. */
abstract class HomeScreenSteps {

    /** The app started on a merchant whose home page is "home", a strip, a coupon, a banner and a grid. */
    protected fun start() = RunningApp(LocalBackend()
        .answer("products", """{"data":{"products":{"nodes":[{"title":"Shirt"},{"title":"Cap"}]}}}""")
        .answer("app_builder/public/v1/pages/reference", """{"is_success":true,"status_code":200,"data":{"id":1,"reference_id":"home",
            "name":"Home","status":"published","created_at":"2024-01-01","updated_at":"2024-01-01","items":[
            {"type":"strip","value":{"id":"s1","text":"Free shipping"}},
            {"type":"offer_coupon","value":{"coupons":[{"id":"c1","code":"SAVE10","title":"Save 10%","subtitle":"On all"}]}},
            {"type":"banner","value":{"elements":[{"id":"b1","type":"image","value":{"title":"Sale","imageSrc":"https://img.example/a.png",
              "action":"https://shop.example/collections/summer"}}]}},
            {"type":"grid","value":{"title":"Picks","elements":[{"id":"g1","type":"image","value":{"imageSrc":"https://img.example/b.png"}}]}}]}}"""),
        RunningApp.BOOT.replace(""""name":"Shop",""", """"name":"Shop","home_page_id":"home","""))
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class HomeScreenTest : HomeScreenSteps() {

    @Test
    fun theHomePageShowsItsWidgetsUnderTheSearchBarAndABannerOpensItsLink() = start().use { app ->
        // The first home page the app opens draws its widgets; the banner's row fills in a frame after it shows.
        app.await("Picks")
        app.await("Sale")
        // Under the banner, the search bar offers the shop's product titles in turn, each in quotes.
        assertTrue(app.texts().drop(2).take(2).joinToString("") in setOf("Search for \"Shirt\"", "Search for \"Cap\""))
        assertEquals(listOf("Free shipping", "On all", "Code", "SAVE10", "Save 10%", "Sale", "Picks", "Home", "Categories", "Cart", "Account"),
            app.texts().drop(4))
        assertEquals("app_builder/public/v1/pages/reference?reference_id=home&status=published",
            app.backend.requests.last { "pages" in it.target }.target)

        app.click("Sale")
        assertEquals("collection_screen/{CollectionArgument} summer",
            app.activity.appNavigator.navController.currentBackStackEntry!!.let { "${app.route} ${it.arguments?.getString("CollectionArgument")}" })
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class HomeCouponSheetTest : HomeScreenSteps() {

    @Test
    fun aTappedCouponOpensInASheetWhoseCopyPutsItsCodeOnTheClipboard() = start().use { app ->
        app.open("home_screen")
        app.await("Save 10%")
        app.click("Save 10%")
        assertEquals(listOf("On all", "SAVE10", "Copy", "Save 10%"), app.dialogTexts())

        app.clickInDialog("Copy")
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("SAVE10", clipboard.primaryClip?.getItemAt(0)?.text.toString())
        assertEquals("Code copied", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), app.dialogTexts())
    }
}
