/*
 * Builds the app's single Compose navigation graph on the router's controller. It first fixes a
 * start destination from a package-name check, then registers each screen's route pattern.
 * Arguments are written into the patterns as {placeholders}, either as path segments or as query
 * parameters. Every route except MerchantStoreScreen goes through animatedComposable, which
 * attaches the four shared slide transitions. None of the content lambdas here read the back-stack
 * entry they receive.
 */
package app.navigation

import android.annotation.SuppressLint
import android.content.Intent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.init.SplashScreen.SplashContent
import app.ui.compose2.MyWishlistScreen
import app.rating.ui.AllReviewScreen
import app.cart3.CartScreen
import app.pages.ui.showMediaViewer
import app.hub.address.LocationPermissionScreen
import address.screen.AddressScreen
import app.navigation.Screen.*
import address.callbacks.MapScreenContent
import app.auth.UpdateProfileContent as UpdateProfileScreenContent
import app.authentication.AuthenticationScreen as ForgotPasswordScreenContent
import app.authentication.LoginScreen as LoginScreenContent
import app.authentication.ResetPasswordContent as ResetPasswordScreenContent
import app.authentication.SignUpScreen.SignUpContent as SignupScreenContent
import app.barcode2.BarcodeScreen as BarCodeScreenContent
import app.checkout.ui.CheckoutScreen as CartViewScreenContent
import app.coupon.ui.CouponScreen as PageScreenContent
import app.home.HomeContent as PreviewScreenContent
import app.hometab.HomeTabContent
import app.menu.showAccount as AccountScreenContent
import app.onboarding.CategoryScreen as MerchantStoreScreenContent
import app.onboarding.SplashContent as MerchantBarcodeScreenContent
import app.onboarding.WelcomeScreen as MerchantSelectionScreenContent
import app.order.OrderScreen as OrderScreenContent
import app.orderdetail.OrderDetailScreen as TrackOrderScreenContent
import app.productdetail.ProductDetailScreen as ProductDetailPageScreenContent
import app.search.ui.SearchScreen.SearchContent as SearchScreenContent
import app.store.ui.StoreSelectionScreen as SelectStoreScreenContent
import app.ui.account.AccountDeletionContent as AccountPrivacyScreenContent
import app.ui.components2.SelectCurrencyScreen as SelectCurrencyScreenContent
import app.ui.orderplaced.OrderPlacedScreen as OrderPlacedScreenContent
import app.webview.WebViewScreen as WebViewScreenContent
import app.webview.ShowOrderWebView
import collection.CollectionScreen as CollectionScreenContent
import loyalty.LoyaltyScreen as LoyaltyScreenContent
import review.WriteReviewScreen as WriteAReviewScreenContent
import ui.home.HomeContent as CategoryScreenContent

object AppNavGraph {
    /**
     * The intent is read only inside the location-permission callback, where it is used to find a
     * pending deep link.
     */
    @SuppressLint("UnusedMaterialScaffoldPaddingParameter")
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    fun AppNavHost(
        navController: NavHostController,
        paddingValues: PaddingValues, intent: Intent
    ) {

        // The router comes from the composition local AppNavigatorHolder.appNavigator. It supplies
        // the controller that hosts this graph, plus the navigateToHome and handleUrl calls used
        // below.
        val router = AppNavigatorHolder.appNavigator.current
        val context = LocalContext.current
        // rememberSaveable computes the start route once and restores it after recreation, so the
        // NavHost's start destination stays stable. The string must match one of the registered
        // route patterns exactly.
        val startScreen = rememberSaveable {
            val packageName = context.packageName
            // This is a case-sensitive substring test: any package name containing "theme.evtatec"
            // starts at merchant selection, and every other package starts at the splash pattern.
            // The same test is repeated in the location callback, so both must change together.
            val isTargetFlavour =
                packageName.contains("theme.evtatec")
            if (isTargetFlavour)
                MerchantSelectionScreen.route
            else "${SplashScreen.route}/{MerchantArgument}"
        }
        // The cast fails at runtime if the router's controller is not a NavHostController.
        val navHostController = router.navController as NavHostController
        NavHost(
            navController = navHostController,
            startDestination = startScreen
        ) {
            // The splash route is registered with exactly the same pattern string that startScreen
            // uses as its fallback, placeholder included.
            animatedComposable("${SplashScreen.route}/{MerchantArgument}") {
                SplashContent(navController)
            }
            // The merchant id, page and status travel as query parameters, so callers build the
            // route as base?merchant_id=…&page=…&status=….
            animatedComposable(
                "${MerchantBarcodeScreen.route}?merchant_id={MerchantIdArgument}&page={PageArgument}&status={StatusArgument}"
            ) {
                MerchantBarcodeScreenContent()
            }

            animatedComposable(MyWishlistScreen.route) { MyWishlistScreen(navController) }
            animatedComposable("${WriteAReviewScreen.route}/{WriteAReviewArgument}") {
                WriteAReviewScreenContent()
            }
            animatedComposable("${PageScreen.route}/{PageArgument}") {
                PageScreenContent()
            }


            animatedComposable("${PreviewScreen.route}/{PreviewArgument}") {
                PreviewScreenContent()
            }
            animatedComposable(OrderScreen.route) {
                OrderScreenContent()
            }
            // Both the order id and the order key are path segments, in that order, so a route
            // missing either one does not match.
            animatedComposable("${TrackOrderScreen.route}/{OrderIdArgument}/{OrderKeyArgument}") {
                TrackOrderScreenContent()
            }
            // This pattern is a literal rather than a Screen constant, so callers must navigate to
            // "order_placed_screen/<value>".
            animatedComposable("order_placed_screen/{OrderPlacedArgument}") {
                OrderPlacedScreenContent()
            }
            animatedComposable(WebViewScreen.route) {
                WebViewScreenContent()
            }
            animatedComposable(CartViewScreen.route) {
                CartViewScreenContent()
            }
            animatedComposable(LoyaltyScreen.route) {
                LoyaltyScreenContent()
            }

            animatedComposable(AccountPrivacyScreen.route) {
                AccountPrivacyScreenContent()
            }
            animatedComposable(AllReviewScreen.route) { AllReviewScreen(navController) }
            animatedComposable(HomeScreen.route) {
                HomeTabContent()
            }
            animatedComposable(CartScreen.route) { CartScreen(navController) }

            animatedComposable(BarcodeScreen.route) {
                BarCodeScreenContent()
            }

            animatedComposable(UpdateProfileScreen.route) {
                UpdateProfileScreenContent()
            }

            // The product id is a required path segment, while the variant id is passed as the
            // "variant" query parameter.
            animatedComposable("${ProductDetailPageScreen.route}/{ProductIdArgument}?variant={VariantIdArgument}") {
                ProductDetailPageScreenContent()
            }
            animatedComposable(ImageDetailScreen.route) { showMediaViewer(navController) }
            animatedComposable(CategoryScreen.route) { CategoryScreenContent() }

            animatedComposable(AccountScreen.route) {
                AccountScreenContent()
            }
            // This callback is handed to LocationPermissionScreen. Every branch calls
            // navigateToHome first. Only a non-matching package with a "deeplink" extra also
            // passes that string to handleUrl, so the link is handled after home is on the stack.
            animatedComposable(CheckLocationAndServiceScreen.route) {
                LocationPermissionScreen {
                    // If the intent has no extras or no "deeplink" string, source is null and the
                    // callback only navigates home.
                    val source = intent.extras?.getString("deeplink")
                    val packageName = context.packageName
                    val isTargetFlavour = packageName.contains("theme.evtatec")
                    if (isTargetFlavour) {
                        router.navigateToHome()
                    } else if (source != null) {
                        router.navigateToHome()
                        router.handleUrl(source)
                    } else {
                        router.navigateToHome()
                    }
                }
            }
            animatedComposable(LoginScreen.route) {
                LoginScreenContent()
            }


            animatedComposable(SignupScreen.route) {
                SignupScreenContent()
            }
            animatedComposable(ForgotPasswordScreen.route) {
                ForgotPasswordScreenContent()
            }
            animatedComposable("${SelectStoreScreen.route}/{StoreArgument}") {
                SelectStoreScreenContent()
            }
            animatedComposable(SearchScreen.route) {
                SearchScreenContent()
            }

            animatedComposable(AddressScreen.route) {
                AddressScreen(navController)

            }

            animatedComposable("${CollectionScreen.route}/{CollectionArgument}") {
                CollectionScreenContent()
            }
            animatedComposable(MapScreen.route) {
                MapScreenContent()
            }
            animatedComposable(SelectCurrencyScreen.route) {
                SelectCurrencyScreenContent()
            }

            animatedComposable(MerchantSelectionScreen.route) {
                MerchantSelectionScreenContent()
            }
            // This is registered with plain composable instead of animatedComposable, so it gets
            // the library's default transitions rather than the shared slides.
            composable(
                route = MerchantStoreScreen.route,
                content = {
                    MerchantStoreScreenContent()
                }
            )


            // This is the only route with a deep link. A matching https URI with any host fills
            // {shop}, and its path segments after /account/reset/ fill {id} and {token}.
            animatedComposable(ResetPasswordScreen.route, listOf(navDeepLink { uriPattern = "https://{shop}/account/reset/{id}/{token}" })) {
                ResetPasswordScreenContent()
            }

            // The track route reuses the same web-view content as WebViewScreen; the return route
            // shows the returns page with the order's name and email filled in.
            animatedComposable(WebViewTrackScreen.route) {
                WebViewScreenContent()
            }

            animatedComposable(WebViewReturnScreen.route) {
                ShowOrderWebView()
            }

        }

    }

    /**
     * The helper wraps composable so that every screen gets the same motion. Pushing a route
     * slides the new screen in and the old one out toward the left; popping slides both toward the
     * right, each over 50 ms. deepLinks defaults to an empty list.
     */
    private fun NavGraphBuilder.animatedComposable(
        route: String,
        deepLinks: List<NavDeepLink> = emptyList(),
        content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
    ) {
        // The arguments list is empty, so no placeholder in any route gets a declared type or
        // default; Navigation's default handling applies to each one.
        composable(
            route,
            arguments = mutableListOf(),
            deepLinks = deepLinks,
            enterTransition = FirstRouteBuilder.instance,
            exitTransition = FirstRouteAltBuilder.instance,
            popEnterTransition = SecondRouteBuilder.instance,
            popExitTransition = SecondRouteAltBuilder.instance
        ) {
            // The screen content runs inside the AnimatedContentScope receiver and is given the
            // back-stack entry for the destination.
            content(it)
        }
    }
}
