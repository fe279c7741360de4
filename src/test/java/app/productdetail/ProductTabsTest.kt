/*
 * Tests three product page features on one boot: web link tabs, pay-later rows, and a tab filled
 * from a product metafield. A shared abstract base holds three things: the backend with the sample
 * catalog, the boot reply patched from the stub merchant file, and a helper that reads the URL a
 * web view was opened with. Each subclass has a single test. It opens the linen shirt from the
 * home grid, then works the rows, going back after each web page.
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
import servers.StorefrontServer

/**
 * Steps shared by the tests below, each of which starts the app once, in a process of its own: the sample merchant
 * with two pay-later offers, three product page tabs (web links and a static page) and a tab drawn from the product's
 * care metafield.
 */
abstract class ProductTabsSteps {
    protected val backend = LocalBackend().apply { storefront = StorefrontServer() }
    /**
     * The two offers differ in minimum and installment count, so the price decides which rows
     * show. The custom_content tab names a metafield by namespace and key instead of a URL.
     */
    protected val boot = """{"is_success":true,"status_code":200,"data":""" + File("stubs/servers/merchant.json").readText()
        .replace("\"harbour-goods.shop.example\"", "\"${LocalBackend.shopDomain}\"")
        .replace("\"enable_pickup\": false,", """"enable_pickup": false, "pay_later_options": [
            {"title": "Tamara from {{amount}}", "is_active": true, "action_url": "https://pay.example/tamara",
              "minimum_amount": [{"amount": 42, "currency": "USD"}], "number_of_installments": 3},
            {"title": "Pay 4 x {{amount}} with Tabby", "is_active": true, "action_url": "https://pay.example/tabby",
              "minimum_amount": [{"amount": 20, "currency": "USD"}], "number_of_installments": 4}], "show_tabs": [
            {"content_type": "web_link", "title": "Shipping and returns", "show_tab": true, "action_url": "https://help.example/pages/shipping"},
            {"content_type": "static_page", "title": "Care guide", "show_tab": true, "action_url": "https://help.example/pages/care"},
            {"content_type": "web_link", "title": "Size help", "show_tab": true, "action_url": "https://help.example/pages/size"},
            {"content_type": "custom_content", "title": "Fabric care", "show_tab": true, "namespace": "custom", "key": "care"}],""") + "}"

    /** The address the web view screen shown was opened at. */
    protected fun webPage(app: RunningApp) = app.activity.appNavigator.navController.run {
        // Fails unless the web view is on top before its argument is read from the entry beneath
        // it.
        assertEquals("web_view_screen", app.route)
        previousBackStackEntry!!.savedStateHandle.get<String>("WebViewArgument")
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class ProductWebLinkTabsTest : ProductTabsSteps() {

    @Test
    fun eachWebLinkRowOpensItsOwnPageAlsoAfterReturningToThePage() = RunningApp(backend, boot).use { app ->
        app.openFromHome("Linen Shirt")
        // The first row comes back last, to check that a row still opens its own page after
        // another tab's page was visited.
        for (row in listOf("Shipping and returns" to "shipping", "Care guide" to "care", "Size help" to "size", "Shipping and returns" to "shipping")) {
            app.click(row.first)
            // The row title is the failure message, so a mismatch names the row.
            assertEquals(row.first, "https://help.example/pages/${row.second}", webPage(app))
            app.activity.onBackPressedDispatcher.onBackPressed()
            // idle lets the page settle after going back, before the next row is clicked.
            app.idle()
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class ProductPayLaterTest : ProductTabsSteps() {

    @Test
    fun eachPayLaterRowSplitsThePriceByItsOwnInstallmentsAndOpensItsOwnPage() = RunningApp(backend, boot).use { app ->
        app.openFromHome("Linen Shirt")
        // S / White is $40: under Tamara's minimum.
        app.await("Pay 4 x $10.00 with Tabby")
        app.click("M")
        app.clickBeside("Blue")
        // M / Blue costs $45, which reaches the 42 minimum. The first offer therefore shows 45 / 3
        // = $15.00, and the second shows 45 / 4 = $11.25.
        app.await("Tamara from $15.00")
        assertTrue(app.texts().toString(), "Pay 4 x $11.25 with Tabby" in app.texts())
        app.click("Tamara from $15.00")
        assertEquals("https://pay.example/tamara", webPage(app))
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.idle()
        app.clickBeside("White")
        // Back on White, the second offer's row again splits the price into 4 × $10.00.
        app.await("Pay 4 x $10.00 with Tabby")
        app.click("Pay 4 x $10.00 with Tabby")
        assertEquals("https://pay.example/tabby", webPage(app))
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class ProductMetafieldTabsTest : ProductTabsSteps() {

    @Test
    fun theProductsCareMetafieldShowsUnderItsTab() = RunningApp(backend, boot).use { app ->
        app.openFromHome("Linen Shirt")
        app.await("Fabric care")
        // The metafield is asked for with the namespace and key from the tab's config.
        assertTrue(app.backend.documents.any { """metafields(identifiers:[{namespace:"custom",key:"care"}])""" in it })
        app.click("Fabric care")
        assertTrue(app.texts().any { it.startsWith("Wash cold") })
    }
}
