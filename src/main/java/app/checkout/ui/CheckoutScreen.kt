/*
 * Shows a web page in the checkout flow and leaves it once the view model reports a result. The
 * URL is read from the previous back stack entry's saved state under "WebViewArgument". Until that
 * URL arrives, only an untitled TitleBlock is drawn. A non-null stateValue replaces this screen
 * with the order placed route.
 */
package app.checkout.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.hilt.navigation.compose.hiltViewModel
import app.compose.TitleBlock
import app.navigation.AppNavigatorHolder.appNavigator as LocalAppNavigator
import app.webview.showWebPage
import com.evtatec.businesslogic.viewmodels.checkout.CheckoutViewModel

@Composable
fun CheckoutScreen() {


    val appRouter = LocalAppNavigator.current
    val viewmodel = hiltViewModel<CheckoutViewModel>()
    // Keyed on the state value, so the effect reruns each time it changes. Popping before navigate
    // takes checkout off the stack first. For example, a value of 42 gives the route
    // order_placed_screen/42.
    LaunchedEffect(viewmodel.stateValue.value) {
        viewmodel.stateValue.value?.let {
            //navigate to order placed screen
            appRouter.navController.popBackStack()
            // navigate with the default options
            appRouter.navController.navigate(
                "order_placed_screen/{OrderPlacedArgument}".replace("{OrderPlacedArgument}", it.toString())
            )
        }
    }

    val webViewURL = rememberSaveable { mutableStateOf("") }


    LaunchedEffect(Unit) {
        // read the web view URL from the back stack entry's saved state
        val backStackEntry = appRouter.navController.previousBackStackEntry
        val url = backStackEntry?.savedStateHandle?.get<String?>("WebViewArgument")
        if (url != null) {
            webViewURL.value = url
        }
    }

    Column {

        TitleBlock(title = "") {
        }

        if (webViewURL.value.isNotEmpty()) {
            showWebPage(webViewURL.value)
        }
    }


}
