/*
 * Checks how AppRouter maps incoming URLs to screens, and that going home clears the back stack.
 * router() builds a real NavHostController over a Compose graph whose route patterns mirror the
 * link destinations, so handleUrl resolves against those patterns. open() reads back the resulting
 * route, its arguments and any web page handed over, and flattens them into one string per case.
 * Each open call makes a fresh router, so no case sees another's back stack.
 */
package app.navigation

import android.app.Application
import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppRouterTest {

    /** A router over the app's link destinations, on home. */
    private fun router(): AppRouter {
        val navController = NavHostController(ApplicationProvider.getApplicationContext<Application>())
        // Registered before the graph is built, since composable destinations can only be created
        // once their navigator is known to the provider.
        navController.navigatorProvider.addNavigator(ComposeNavigator())
        navController.setViewModelStore(ViewModelStore())
        // Each destination gets an empty content block: only its route pattern matters, because
        // that is what handleUrl matches against.
        navController.graph = navController.createGraph(startDestination = Screen.HomeScreen.route) {
            listOf(
                Screen.HomeScreen.route,
                Screen.CartScreen.route,
                Screen.WebViewScreen.route,
                "${Screen.MerchantBarcodeScreen.route}?merchant_id={MerchantIdArgument}&page={PageArgument}&status={StatusArgument}",
                "${Screen.WriteAReviewScreen.route}/{WriteAReviewArgument}",
                "${Screen.PageScreen.route}/{PageArgument}",
                "${Screen.ProductDetailPageScreen.route}/{ProductIdArgument}?variant={VariantIdArgument}",
                "${Screen.CollectionScreen.route}/{CollectionArgument}",
                Screen.MerchantSelectionScreen.route,
                Screen.AccountScreen.route,
                Screen.SelectCurrencyScreen.route,
            ).forEach { composable(it) {} }
        }
        // AppRouter wraps this controller, and tests read navController back from it.
        return AppRouter(navController)
    }

    /** Hands [url] to a router; gives where it went and with what. */
    private fun open(url: String): String {
        val navController = router().apply { handleUrl(url) }.navController
        val entry = navController.currentBackStackEntry!!
        val arguments = entry.arguments
        // Keeps only keys ending in Argument, sorted by name, so the string is stable whatever
        // else the bundle holds. For example, products/shirt?variant=11 gives
        // ProductIdArgument=shirt VariantIdArgument=11.
        val values = arguments?.keySet().orEmpty().filter { it.endsWith("Argument") }.sorted().map { "$it=${arguments?.getString(it)}" }
        // A web page URL is looked for on the previous entry's savedStateHandle; when present it
        // is appended after the route name.
        val webPage = navController.previousBackStackEntry?.savedStateHandle?.get<String>("WebViewArgument")
        // Cuts the route at the first / and then at ?. So
        // product_detail_page_screen/{ProductIdArgument}?variant={VariantIdArgument} reads as
        // product_detail_page_screen.
        return (listOf(entry.destination.route!!.substringBefore('/').substringBefore('?')) + values + listOfNotNull(webPage)).joinToString(" ")
    }

    @Test
    fun storeLinksOpenTheirScreens() {
        assertEquals("collection_screen CollectionArgument=summer", open("https://shop.example/collections/summer"))
        // A trailing slash yields the same collection handle.
        assertEquals("collection_screen CollectionArgument=summer", open("https://shop.example/collections/summer/"))
        assertEquals("product_detail_page_screen ProductIdArgument=shirt VariantIdArgument=11",
            open("https://shop.example/products/shirt?variant=11"))
        assertEquals("write_a_review_screen WriteAReviewArgument=shirt", open("https://shop.example/write-review/shirt"))
        assertEquals("cart_screen", open("https://shop.example/cart"))
        // Even without a scheme, the link resolves to the page screen.
        assertEquals("page_screen PageArgument=p-9", open("shop.example/app-page/p-9"))
        assertEquals("merchant_barcode_screen MerchantIdArgument=7 PageArgument=home StatusArgument=draft",
            open("https://preview-store.example/?merchant_id=7&page=home&status=draft"))
        // A preview link that names no merchant lets the user choose one.
        assertEquals("merchant_selection_screen", open("https://preview-store.example/?page=home"))
    }

    @Test
    fun goingHomeFromAChosenCurrencyEndsOnHomeAlone() {
        val router = router()
        router.navigateToScreen(Screen.AccountScreen, false)
        router.navigateToScreen(Screen.SelectCurrencyScreen, false)
        // After account and currency are pushed above home, going home must leave only the home
        // entry, not home with the other two beneath.
        router.navigateToHome()
        assertEquals(listOf(Screen.HomeScreen.route),
            router.navController.currentBackStack.value.mapNotNull { it.destination.route })
    }

    @Test
    fun otherLinksOpenInTheWebViewAndBlankOnesNowhere() {
        assertEquals("web_view_screen https://shop.example/pages/about", open("https://shop.example/pages/about"))
        assertEquals("web_view_screen https://shop.example/pages/cart-help", open("https://shop.example/pages/cart-help"))
        assertEquals("web_view_screen http://shopify.com/help", open("intent://help"))
        // A blank link navigates nowhere, so the start destination stays current.
        assertEquals("home_screen", open("  "))
    }
}
