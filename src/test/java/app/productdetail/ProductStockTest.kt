/*
 * Opens the linen shirt with stock followed and checks the pay-later row, the product tabs, the
 * back-in-stock request and the size chart link. The boot reply is the stub merchant file wrapped
 * in the success envelope and patched by plain string replacements. A replacement whose search
 * text is absent changes nothing, and this only shows up as a failed UI assertion. A size chart
 * server is mounted under its host so the size guide has charts to find.
 */
package app.productdetail

import app.di.LocalBackend
import com.evtatec.app.RunningApp
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.KiwiServer
import servers.StorefrontServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class ProductStockTest {

    /**
     * The sample merchant, following its stock, with a pay-later offer from 30 USD, a care guide link on each product and
     * Kiwi size charts, one of which covers the linen shirt.
     */
    private val backend = LocalBackend().apply {
        storefront = StorefrontServer()
        // The chart is keyed by the test shop's domain and covers product 8001, so the linen shirt
        // gets a size guide.
        mount("app.kiwisizing.com", KiwiServer(mapOf(LocalBackend.shopDomain to listOf(KiwiServer.Chart(4, setOf("8001"))))))
    }
    /**
     * The trailing "}" closes the envelope opened by the prefix.
     */
    private val boot = """{"is_success":true,"status_code":200,"data":""" + File("stubs/servers/merchant.json").readText()
        .replace("\"harbour-goods.shop.example\"", "\"${LocalBackend.shopDomain}\"")
        .replace("\"enable_pickup\": false,", """"enable_pickup": false, "follow_inventory": true,
            "pay_later_options": [{"title": "Or 3 payments of {{amount}}", "is_active": true, "action_url": "https://pay.example/later",
              "minimum_amount": [{"amount": 30, "currency": "USD"}], "number_of_installments": 3}],
            "show_tabs": [{"content_type": "web_link", "title": "Care guide", "show_tab": true, "action_url": "https://care.example/linen"}],""")
        .replace("\"integrations\": [", """"integrations": [{"id": 12, "type": "sizeChart", "source": "kiwi", "is_enabled": true},""") + "}"

    @Test
    fun anOutOfStockVariantOffersNotifyAndTheSizeChartPayLaterAndLinksShow() = RunningApp(backend, boot).use { app ->
        app.openFromHome("Linen Shirt")
        app.await("Size guide")
        val texts = app.texts()
        // The row reads $13.33 because $40 / 3 installments = 13.333, shown to the cent, and $40
        // reaches the 30 USD minimum.
        assertEquals(listOf("Or 3 payments of $13.33", "Wishlist", "Add", "About product", "Care guide"),
            texts.drop(texts.indexOf("20% off") + 1).take(5))

        app.click("M")
        app.await("Notify")
        app.click("Notify")
        // M / White has none left: the bar asks to be told when it is back.
        app.backend.until { app.backend.requests.any { it.target.endsWith("notification_requests") && "back_in_stock" in it.body } }
        assertTrue(""""product_handle":"linen-shirt","variant_id":"80012"""" in app.backend.requests.last { it.target.endsWith("notification_requests") }.body)

        app.click("Size guide")
        assertEquals("https://app.kiwisizing.com/size?shop=${LocalBackend.shopDomain}&product=Shirts&source=appmaker", webPage(app))
        // Back, then idle, so the product page has settled again before the next click.
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.idle()
        app.click("Care guide")
        assertEquals("https://care.example/linen", webPage(app))
    }

    /** The address the web view screen shown was opened at. */
    private fun webPage(app: RunningApp) = app.activity.appNavigator.navController.run {
        assertEquals("web_view_screen", app.route)
        previousBackStackEntry!!.savedStateHandle.get<String>("WebViewArgument")
    }
}
