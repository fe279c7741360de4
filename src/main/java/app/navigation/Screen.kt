/*
 * Names every navigation destination as a singleton object holding a fixed route string. Callers
 * and the nav graph read .route instead of writing the string by hand, and because the class is
 * sealed, a when over Screen can cover every destination.
 */
package app.navigation

/**
 * Every destination of the nav graph. A route that takes arguments is registered in AppNavGraph as
 * route + its argument pattern, and callers fill the placeholders the same way.
 */
sealed class Screen(val route: String) {
    /**
     * Each route string must differ from every other, since the nav graph tells destinations apart
     * by route.
     */
    object SplashScreen : Screen("splash_screen")
    object MerchantSelectionScreen : Screen("merchant_selection_screen")
    object MerchantBarcodeScreen : Screen("merchant_barcode_screen")
    object MerchantStoreScreen : Screen("merchant_store_screen")
    object CheckLocationAndServiceScreen : Screen("check_location_and_service_screen")
    object HomeScreen : Screen("home_screen")
    object CategoryScreen : Screen("category_screen")
    object SearchScreen : Screen("search_screen")
    object CollectionScreen : Screen("collection_screen")
    object PageScreen : Screen("page_screen")
    object PreviewScreen : Screen("preview_screen")
    object ProductDetailPageScreen : Screen("product_detail_page_screen")
    object ImageDetailScreen : Screen("image_detail_screen")
    object AllReviewScreen : Screen("all_review_screen")
    object WriteAReviewScreen : Screen("write_a_review_screen")
    /**
     * CartScreen and CartViewScreen have separate routes, so they are separate back-stack entries.
     */
    object CartScreen : Screen("cart_screen")
    object CartViewScreen : Screen("cart_view_screen")
    object MyWishlistScreen : Screen("my_wishlist_screen")
    object AccountScreen : Screen("account_screen")
    object AccountPrivacyScreen : Screen("account_privacy_screen")
    object UpdateProfileScreen : Screen("update_profile_screen")
    object LoginScreen : Screen("login_screen")
    object SignupScreen : Screen("signup_screen")
    object ForgotPasswordScreen : Screen("forgot_password_screen")
    object ResetPasswordScreen : Screen("reset_password_screen")
    object OrderScreen : Screen("order_screen")
    object TrackOrderScreen : Screen("track_order_screen")
    object LoyaltyScreen : Screen("loyalty_screen")
    object BarcodeScreen : Screen("barcode_screen")
    object AddressScreen : Screen("address_screen")
    object MapScreen : Screen("map_screen")
    object SelectStoreScreen : Screen("select_store_screen")
    object SelectCurrencyScreen : Screen("select_currency_screen")
    /**
     * The three web view destinations each have their own route, so each can be registered with
     * its own arguments and content.
     */
    object WebViewScreen : Screen("web_view_screen")
    object WebViewTrackScreen : Screen("web_view_track_screen")
    object WebViewReturnScreen : Screen("web_view_return_screen")
}
