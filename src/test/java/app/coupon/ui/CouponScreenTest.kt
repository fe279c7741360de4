/*
 * Runs the app against a LocalBackend whose merchant has a home page and opens a builder page by
 * its reference id. It then checks the request sent for that page and where a tap on its banner
 * navigates.
 */
package app.coupon.ui

import app.di.LocalBackend
import com.evtatec.app.RunningApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class CouponScreenTest {

    /** A merchant with a home page, the first builder page the app draws. */
    private val withHomePage = RunningApp.BOOT.replace(""""name":"Shop",""", """"name":"Shop","home_page_id":"home",""")

    /**
     * An empty products answer serves any product query the page sends.
     */
    @Test
    fun aBuilderPageOpensByItsIdAndItsBannerLeadsToTheProductItNames() = RunningApp(LocalBackend()
        .answer("products", """{"data":{"products":{"nodes":[]}}}""")
        .answer("app_builder/public/v1/pages/reference", """{"is_success":true,"status_code":200,"data":{"id":9,"reference_id":"p-9",
            "name":"Offers","status":"published","created_at":"2024-01-01","updated_at":"2024-01-01","items":[
            {"type":"banner","value":{"elements":[{"id":"b1","type":"image","value":{"title":"New cap","imageSrc":"https://img.example/c.png",
              "action":"https://shop.example/products/cap?variant=21"}}]}}]}}"""), withHomePage).use { app ->
        app.open("page_screen/p-9")
        app.await("New cap")
        // The page is fetched by its reference id, asking only for the published version.
        assertEquals("app_builder/public/v1/pages/reference?reference_id=p-9&status=published",
            app.backend.requests.last { "pages" in it.target }.target)

        app.click("New cap")
        // The banner's action URL, products/cap?variant=21, leads to the product detail route with
        // product argument cap and variant argument 21.
        assertEquals("product_detail_page_screen/{ProductIdArgument}?variant={VariantIdArgument} cap 21",
            app.activity.appNavigator.navController.currentBackStackEntry!!.arguments!!.let {
                "${app.route} ${it.getString("ProductIdArgument")} ${it.getString("VariantIdArgument")}"
            })
    }
}
