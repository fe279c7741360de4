/*
 * Picks the screen to draw for each navigation destination. The object holds one composable lambda
 * per route, and each lambda takes an AnimatedVisibilityScope and the current NavBackStackEntry
 * and then calls a single screen composable with no arguments. The lambdas share no state and keep
 * none of their own. Every lambda ignores both of its parameters, so nothing from the back stack
 * entry, such as route arguments, reaches any screen through this object.
 */
package app.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.auth.UpdateProfileContent
import app.authentication.LoginScreen
import app.barcode2.BarcodeScreen
import app.webview.WebViewScreen
import app.checkout.ui.CheckoutScreen
import app.coupon.ui.CouponScreen
import loyalty.LoyaltyScreen
import app.home.HomeContent
import app.home2.ComponentLayouts
import app.hometab.HomeTabContent
import app.menu.showAccount
import app.onboarding.WelcomeScreen
import app.onboarding.SplashContent
import app.store.ui.StoreSelectionScreen
import app.order.OrderScreen
import app.orderdetail.OrderDetailScreen
import app.webview.ShowOrderWebView
import app.authentication.ResetPasswordContent
import app.productdetail.ProductDetailScreen
import app.authentication.AuthenticationScreen
import app.onboarding.CategoryScreen
import app.search.ui.SearchScreen
import app.authentication.SignUpScreen
import app.ui.account.AccountDeletionContent
import collection.CollectionScreen
import address.callbacks.MapScreenContent
import app.ui.orderplaced.OrderPlacedScreen
import app.webview.showSupportPage
import review.WriteReviewScreen
import ui.home.HomeContent as CategoryHomeContent

/** Composable content shown for each navigation destination. */
object NavDestinations {
    /**
     * Each val is created once, when NavDestinations is first accessed, and every read returns
     * that same lambda instance; routeA draws SplashContent.
     */
    val routeA = @Composable { scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry ->
        SplashContent()
    }
    val routeB = @Composable { scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry ->
        WriteReviewScreen()
    }
    val routeC = @Composable { scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry ->
        CouponScreen()
    }
    /**
     * routeD calls app.home.HomeContent, while routeO calls ui.home.HomeContent through the
     * CategoryHomeContent import alias, which lets two composables with the same name be used in
     * one file.
     */
    val routeD = @Composable { scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry ->
        HomeContent()
    }
    val routeE = @Composable { scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry ->
        OrderScreen()
    }
    val routeF = @Composable { scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry ->
        OrderDetailScreen()
    }
    val routeG = @Composable { scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry ->
        OrderPlacedScreen()
    }
    val routeH = @Composable { scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry ->
        AccountDeletionContent()
    }
    val routeI = @Composable { scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry ->
        showSupportPage()
    }
    /**
     * Draws the HomeScreen member of ComponentLayouts, one of several home-style screens here
     * alongside routeD, routeO and routeY.
     */
    val routeJ = @Composable { scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry ->
        ComponentLayouts.HomeScreen()
    }
    val routeK = @Composable { scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry ->
        CheckoutScreen()
    }
    val routeL = @Composable { scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry ->
        BarcodeScreen()
    }
    val routeM = @Composable { scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry ->
        UpdateProfileContent()
    }
    val routeN = @Composable { scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry ->
        ProductDetailScreen()
    }
    /**
     * This resolves to ui.home.HomeContent through the alias, not the app.home version that routeD
     * draws, so removing the alias would change which screen appears here.
     */
    val routeO = @Composable { scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry ->
        CategoryHomeContent()
    }
    val routeP = @Composable { scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry ->
        showAccount()
    }
    val routeQ = @Composable { scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry ->
        LoginScreen()
    }
    /**
     * SignUpContent is called as a member of SignUpScreen, the same qualified pattern that routeAb
     * uses for SearchScreen.SearchContent.
     */
    val routeR = @Composable { scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry ->
        SignUpScreen.SignUpContent()
    }
    val routeS = @Composable { scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry ->
        AuthenticationScreen()
    }
    val routeT = @Composable { scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry ->
        CategoryScreen()
    }
    val routeU = @Composable { scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry ->
        ResetPasswordContent()
    }
    val routeV = @Composable { scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry ->
        WebViewScreen()
    }
    val routeW = @Composable { scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry ->
        LoyaltyScreen()
    }
    val routeX = @Composable { scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry ->
        ShowOrderWebView()
    }
    val routeY = @Composable { scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry ->
        HomeTabContent()
    }
    /**
     * WelcomeScreen is the merchant selection screen of app.onboarding.
     */
    val routeZ = @Composable { scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry ->
        WelcomeScreen()
    }
    /**
     * A new route follows this same two-parameter shape; a screen that needs its route arguments
     * would have to read them from backStackEntry inside its lambda, which none of these lambdas
     * do.
     */
    val routeAa = @Composable { scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry ->
        StoreSelectionScreen()
    }
    val routeAb = @Composable { scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry ->
        SearchScreen.SearchContent()
    }
    val routeAc = @Composable { scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry ->
        CollectionScreen()
    }
    /**
     * routeAd draws MapScreenContent from address.callbacks, the only screen here that comes from
     * that package.
     */
    val routeAd = @Composable { scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry ->
        MapScreenContent()
    }
}
