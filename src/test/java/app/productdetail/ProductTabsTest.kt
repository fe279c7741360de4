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
 * with two product page tabs (a web link and a static page) and a tab drawn from the product's care metafield.
 */
abstract class ProductTabsSteps {
    protected val backend = LocalBackend().apply { storefront = StorefrontServer() }
    protected val boot = """{"is_success":true,"status_code":200,"data":""" + File("stubs/servers/merchant.json").readText()
        .replace("\"harbour-goods.shop.example\"", "\"${LocalBackend.shopDomain}\"")
        .replace("\"enable_pickup\": false,", """"enable_pickup": false, "show_tabs": [
            {"content_type": "web_link", "title": "Shipping and returns", "show_tab": true, "action_url": "https://help.example/pages/shipping"},
            {"content_type": "static_page", "title": "Care guide", "show_tab": true, "action_url": "https://help.example/pages/care"},
            {"content_type": "custom_content", "title": "Fabric care", "show_tab": true, "namespace": "custom", "key": "care"}],""") + "}"

    /** The address the web view screen shown was opened at. */
    protected fun webPage(app: RunningApp) = app.activity.appNavigator.navController.run {
        assertEquals("web_view_screen", app.route)
        previousBackStackEntry!!.savedStateHandle.get<String>("WebViewArgument")
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class ProductWebLinkTabsTest : ProductTabsSteps() {

    @Test
    fun eachWebLinkRowOpensItsOwnPage() = RunningApp(backend, boot).use { app ->
        app.openFromHome("Linen Shirt")
        app.click("Shipping and returns")
        assertEquals("https://help.example/pages/shipping", webPage(app))
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.idle()
        app.click("Care guide")
        assertEquals("https://help.example/pages/care", webPage(app))
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class ProductMetafieldTabsTest : ProductTabsSteps() {

    @Test
    fun theProductsCareMetafieldShowsUnderItsTab() = RunningApp(backend, boot).use { app ->
        app.openFromHome("Linen Shirt")
        app.await("Fabric care")
        assertTrue(app.backend.documents.any { """metafields(identifiers:[{namespace:"custom",key:"care"}])""" in it })
        app.click("Fabric care")
        assertTrue(app.texts().any { it.startsWith("Wash cold") })
    }
}
