/*
 * Screen composable that shows the order return page in a WebView. The URL, order id and email
 * come from the previous back stack entry's saved state. They are kept in rememberSaveable state
 * so they survive recreation, and the page is drawn only after a URL has been stored.
 */
package app.webview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.navigation.AppNavigatorHolder
import app.ui.showErrorText

@Composable
fun ShowOrderWebView() {
    val navigator = AppNavigatorHolder.appNavigator.current
    val orderUrl = rememberSaveable { mutableStateOf("") }
    val emailId = rememberSaveable { mutableStateOf("") }
    val orderId = rememberSaveable { mutableStateOf("") }
    // Reads the arguments the order detail set on its own entry, the one below this screen
    LaunchedEffect(Unit) {
        val backStackEntry = navigator.navController.previousBackStackEntry
        val webViewUrl = backStackEntry?.savedStateHandle?.get<String>("WebViewArgument")
        val orderIdArg = backStackEntry?.savedStateHandle?.get<String>("OrderIdArgument")
        val emailIdArg = backStackEntry?.savedStateHandle?.get<String>("OrderEmailArgument")

        // All three arguments must be present. If any one is missing, none is stored, the URL
        // stays empty and no page is shown.
        if (webViewUrl != null && orderIdArg != null && emailIdArg != null) {
            orderId.value = orderIdArg
            emailId.value = emailIdArg
            orderUrl.value = webViewUrl
        }
    }
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The error text always sits above the page on a white background.
        showErrorText("", Modifier.background(Color.White))
        // An empty URL, which is the starting value before the effect runs, leaves only the error
        // text on screen.
        if (orderUrl.value.length > 0) {
            showShipwayReturnPage(orderUrl.value, orderId.value, emailId.value)
        }
    }
}
