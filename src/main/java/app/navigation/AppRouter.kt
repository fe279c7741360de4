/*
 * Turns links and in-app requests into navigation on one NavController. handleUrl normalizes a raw
 * link into a URL, then tries its matchers in a fixed order (merchant preview, graph deep link,
 * collection, product, write-review, cart, wishlist, app page) and falls back to the web view; the
 * first match navigates and returns. Screens that need objects get them through the current back
 * stack entry's saved state under fixed keys, set just before navigate. Path and query arguments
 * are spliced into route templates by string replacement. The companion's parsers work only on
 * strings and URLs, and the exceptions their URL constructors throw are caught in handleUrl.
 */
package app.navigation

import android.net.Uri
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.network.core.dto.pages.Component
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import places.address.AddressSuggestion
import places.address.OMFAddress
import java.net.URL

class AppRouter(
    navController: NavHostController
) {

    val navController: NavController = navController

    val isLoading = MutableStateFlow(false)

    init {
        CoroutineScope(Dispatchers.Main).launch {
        }
    }

    fun handleUrl(url: String) {

        val cleanedUrl = url.trim()
        var urlString = cleanedUrl
        // Trimming comes first, so an all-whitespace link counts as empty and is dropped.
        if (cleanedUrl.isEmpty()) return
        var validUrl: URL? = null
        if (cleanedUrl.isNotEmpty()) {
            urlString = when {
                cleanedUrl.startsWith("http://") || cleanedUrl.startsWith("https://") -> cleanedUrl
                cleanedUrl.contains(':') -> {
                    val scheme = cleanedUrl.substringBefore(':')
                    if (scheme != "http" && scheme != "https") {
                        cleanedUrl.substringAfter(':').replace("^/+".toRegex(RegexOption.MULTILINE), "")
                            .let { "http://shopify.com/$it" }
                    } else cleanedUrl
                }
                else -> "http://$cleanedUrl"
            }

            // A string that URL rejects is only logged; validUrl stays null and the link is
            // ignored below.
            try {
                validUrl = URL(urlString)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (validUrl == null) return

        // The helpers below build URL objects again and may throw; any exception ends handling
        // with a logged trace and no navigation.
        try {

            // A preview link in the app's own scheme is read as it came, before the rewrite above.
            (parseMerchantUri(url) ?: parseMerchantUri(validUrl.toString()))?.let { merchant ->
                merchant.first?.let { merchantId ->
                    navigateToMerchantStatus(merchantId, merchant.second, merchant.third, false)
                } ?: run {
                    // A preview link with a missing or empty merchant_id still lands here, because
                    // parseMerchantUri returns an all-null triple rather than null, so it opens
                    // merchant selection.
                    navigateToScreen(Screen.MerchantSelectionScreen, false)
                }
                return
            }

            // A link that a route declares as its deep link (the shop's password reset link) opens that route.
            val link = Uri.parse(validUrl.toString())
            if (navController.graph.hasDeepLink(link)) {
                navController.navigate(link)
                return
            }

            // Order matters: a path like /collections/summer/products/shirt opens the collection
            // summer, since collections are checked before products.
            extractCollectionHandle(validUrl.toString())?.let {
                navigateToCollection(it)
                return
            }

            val (productId, variantId) = extractProductAndVariant(validUrl.toString())

            productId?.let {
                // A product link without a variant passes an empty variant, so the route keeps the
                // form /<id>?variant=.
                navigateToProduct(it, variantId ?: "", false)
                return
            }

            extractWriteReviewHandle(validUrl.toString())?.let {
                navigateToWriteReview(it)
                return
            }

            // Cart and wishlist look only at the last path segment: /cart matches, but /cart/ does
            // not, because its last segment is empty.
            if (isCartUrl(validUrl.toString())) {
                navigateToScreen(Screen.CartScreen, false)
                return
            }

            if (isWishlistUrl(validUrl.toString())) {
                openWebView(validUrl.toString())
                return
            }

            extractAppPageId(validUrl.toString())?.let {
                navigateToPage(it)
                return
            }

            // Anything no matcher claims goes to the web view, with the address stored under the
            // same key that openWebView uses.
            navController.currentBackStackEntry?.savedStateHandle
                ?.set("WebViewArgument", validUrl.toString())
            navController.navigate(route = Screen.WebViewScreen.route)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun openWebView(url: String?) {
        val route = Screen.WebViewScreen.route

        // With no current back stack entry the address is not stored, but navigation still
        // happens.
        navController.currentBackStackEntry?.savedStateHandle
            ?.set("WebViewArgument", url)
        navController.navigate(route = route)
    }

    /**
     * Opens the checkout at [url] in the checkout web view, which follows the checkout until it is
     * paid and then shows the order-placed screen.
     */
    fun openCheckout(url: String) {
        navController.currentBackStackEntry?.savedStateHandle?.set("WebViewArgument", url)
        // Same argument key as openWebView, but the route is the checkout view rather than the
        // plain web view.
        navController.navigate(route = Screen.CartViewScreen.route)
    }

    fun navigateToHome() {
        navController.navigate(route = Screen.HomeScreen.route) {
            // Popping up to the graph's own id inclusively clears the whole back stack, so Home
            // becomes the only entry.
            popUpTo(navController.graph.id) { inclusive = true }
        }
    }

    fun openImageDetail(index: Int, images: List<Component>) {
        navController.currentBackStackEntry?.savedStateHandle?.set(
            "ImageDetailSelectedIndex",
            index
        )
        navController.currentBackStackEntry?.savedStateHandle?.set(
            "ImageDetailArgument",
            images
        )

        navController.navigate(route = Screen.ImageDetailScreen.route)
    }

    /** Opens the full-screen media viewer on [items], at the one at [index]. */
    fun openMediaViewer(items: List<Component>, index: Int) = openImageDetail(index, items)

    /** Plays an external video (an embedded player page) in the in-app web view. */
    fun openExternalVideo(video: Component) = setComponentText(video.value?.videoSrc ?: "")

    /** Opens the external video page at [url] in the in-app web view; an empty address opens nothing. */
    fun setComponentText(url: String) {
        if (url.isEmpty()) return
        openWebView(url)
    }

    fun navigateToMap(
        currentLatLng: AddressSuggestion,
        targetScreen: String?,
        address: OMFAddress?
    ) {

        // All three values go on the entry being left before navigate; a null targetScreen or
        // address is stored as null.
        navController.currentBackStackEntry?.savedStateHandle?.set(
            "CurrentLatLngArgument",
            currentLatLng
        )
        navController.currentBackStackEntry?.savedStateHandle?.set(
            "TargetScreenArgument",
            targetScreen
        )
        navController.currentBackStackEntry?.savedStateHandle?.set(
            "AddressArgument",
            address
        )

        navController.navigate(route = Screen.MapScreen.route)
    }

    private fun navigateToCollection(handle: String) {
        // The route is built by filling a template: handle "summer" gives CollectionScreen.route +
        // "/summer". The value goes in as given, without URL encoding, and the page, store and
        // review routes below work the same way.
        var route = Screen.CollectionScreen.route + "/{CollectionArgument}"
        route = route.replace("{CollectionArgument}", handle)

        navController.navigate(route)
    }

    private fun navigateToPage(pageId: String) {
        var route = Screen.PageScreen.route + "/{PageArgument}"
        route = route.replace("{PageArgument}", pageId)

        navController.navigate(route)
    }

    fun navigateToStore(parentScreen: String) {
        var route = Screen.SelectStoreScreen.route + "/{StoreArgument}"
        route = route.replace("{StoreArgument}", parentScreen)

        navController.navigate(route)
    }

    fun navigateToWriteReview(productHandle: String) {
        var route = Screen.WriteAReviewScreen.route + "/{WriteAReviewArgument}"
        route = route.replace("{WriteAReviewArgument}", productHandle)

        navController.navigate(route)
    }

    fun navigateToMerchantStatus(
        id: String?,
        page: String?,
        status: String?,
        replace: Boolean
    ) {

        // With replace, the current entry is popped first, so the status screen takes its place
        // instead of stacking on it.
        if (replace) navController.popBackStack()

        var route = Screen.MerchantBarcodeScreen.route +
                "?merchant_id={MerchantIdArgument}&page={PageArgument}&status={StatusArgument}"

        // Null parts become empty values: id "7", page null and status "ok" give
        // ?merchant_id=7&page=&status=ok.
        route = route.replace("{MerchantIdArgument}", id ?: "")
        route = route.replace("{PageArgument}", page ?: "")
        route = route.replace("{StatusArgument}", status ?: "")

        navController.navigate(route)
    }

    fun navigateToProduct(
        productId: String,
        variantId: String,
        replace: Boolean
    ) {
        if (replace) navController.popBackStack()

        // Product "shirt" with variant "123" gives ProductDetailPageScreen.route +
        // "/shirt?variant=123".
        var route = Screen.ProductDetailPageScreen.route + "/{ProductIdArgument}?variant={VariantIdArgument}"
        route = route.replace("{ProductIdArgument}", productId)
        route = route.replace("{VariantIdArgument}", variantId)

        navController.navigate(route)
    }


    fun navigateToScreen(screen: Screen, replace: Boolean) {
        if (replace) navController.popBackStack()

        navController.navigate(route = screen.route)
    }

    fun navigateToSearch(query: String, replace: Boolean) {
        if (replace) navController.popBackStack()
        // With replace, the query is stored on the entry that is current after the pop, which is
        // the one below the popped screen.
        navController.currentBackStackEntry?.savedStateHandle?.set(
            "SearchScreenArgument",
            query
        )
        navController.navigate(route = Screen.SearchScreen.route)

    }



    fun navigateToMerchant(id: String) {
        // Unlike the other navigators, this one always pops the current entry before opening the
        // splash route for the merchant id.
        navController.popBackStack()

        var route = Screen.SplashScreen.route + "/{MerchantArgument}"
        route = route.replace("{MerchantArgument}", id)

        navController.navigate(route)
    }



    fun handleDeepLinkIntent() {
        // It only moves up one level in the graph and reads no intent.
        navController.navigateUp()
    }



        companion object {
            private fun isCartUrl(path: String): Boolean {
                val url = URL(path)
                val pathSegments = url.path.split("/")
                return pathSegments.lastOrNull()?.equals("cart", ignoreCase = true) == true
            }

            private fun isWishlistUrl(path: String): Boolean {
                val url = URL(path)
                val pathSegments = url.path.split("/")
                // Unlike the cart check this is a substring match, so a last segment such as
                // my-wishlist also counts.
                return pathSegments.lastOrNull()?.contains("wishlist", ignoreCase = true) == true
            }

            fun parseMerchantUri(url: String): Triple<String?, String?, String?>? {
                val uri = Uri.parse(url)

                println(uri)

                // It continues only when the host contains preview-store.example, or when the
                // scheme contains storeapp.preview and the host contains app-preview. Any other
                // link returns null, so handleUrl moves on to its next check.
                if (
                    (!uri.scheme.orEmpty().contains("storeapp.preview") &&
                            !uri.host.orEmpty().contains("preview-store.example")) ||
                    (!uri.host.orEmpty().contains("app-preview") &&
                            !uri.host.orEmpty().contains("preview-store.example"))
                ) {
                    return null
                }

                // Pairs are split by hand without decoding: "a=1&b" gives a to 1 and b to an empty
                // string, a repeated key keeps its last value, and text after a second = is
                // dropped.
                val queryParameters = uri.query
                    ?.split("&")
                    ?.associate {
                        val parts = it.split("=")
                        parts[0] to parts.getOrElse(1) { "" }
                    }

                val merchantId = queryParameters?.get("merchant_id")
                val page = queryParameters?.get("page")
                val status = queryParameters?.get("status")

                return if (!merchantId.isNullOrEmpty()) {
                    Triple(merchantId, page, status)
                } else {
                    Triple(null, null, null)
                }
            }

            private fun extractCollectionHandle(urlString: String): String? {
                val url = URL(urlString)
                val pathComponents = url.path.split("/")
                val collectionIndex = pathComponents.indexOf("collections")

                // The index check guards against a trailing collections segment, yet /collections/
                // still yields an empty handle, because split keeps the empty last part.
                if (collectionIndex != -1 && collectionIndex + 1 < pathComponents.size) {
                    return pathComponents[collectionIndex + 1]
                }

                return null
            }

            private fun extractAppPageId(urlString: String): String? {
                // Unlike the other extractors this runs on the whole string, and only a slash ends
                // the capture, so the id must be the last path part and any query after it is
                // included: /app-page/42?x=1 gives 42?x=1.
                val regex = """/app-page/([^/]+)$""".toRegex()
                val matchResult = regex.find(urlString)
                return matchResult?.groups?.get(1)?.value
            }


            private fun extractProductAndVariant(urlString: String): Pair<String?, String?> {
                val url = URL(urlString)
                val pathComponents = url.path.split("/")
                val productIndex = pathComponents.indexOf("products")

                if (productIndex != -1 && productIndex + 1 < pathComponents.size) {
                    val productId = pathComponents[productIndex + 1]
                    // The variant is taken from the first query item that starts with variant=:
                    // /products/shirt?size=m&variant=123 gives ("shirt", "123"), and with no such
                    // item the variant is null.
                    val queryItems = url.query?.split("&")
                    val variantId =
                        queryItems?.find { it.startsWith("variant=") }?.substringAfter("variant=")
                    return Pair(productId, variantId)
                }

                return Pair(null, null)
            }

            private fun extractWriteReviewHandle(urlString: String): String? {
                val url = URL(urlString)
                val pathComponents = url.path.split("/")
                // Reached only for links without a products segment, since handleUrl checks
                // products first; /write-review/shirt gives shirt.
                val reviewIndex = pathComponents.indexOf("write-review")

                if (reviewIndex != -1 && reviewIndex + 1 < pathComponents.size) {
                    return pathComponents[reviewIndex + 1]
                }

                return null
            }
        }
    }
