/*
 * Shows a web page whose address is passed from the previous screen, with an error text area above
 * it.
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
import app.navigation.AppNavigatorHolder
import app.navigation.AppRouter
import app.ui.showErrorText
import androidx.compose.ui.graphics.Color

@Composable
fun WebViewScreen() {
    // rememberSaveable keeps the address across configuration changes; empty means no address has
    // arrived yet.
    val url = rememberSaveable { mutableStateOf("") }
    val appRouter: AppRouter = AppNavigatorHolder.appNavigator.current
    // Keyed on Unit, this runs once when the screen first enters composition.
    LaunchedEffect(Unit, block = {
        // The page to open is handed over through the back stack entry's saved state.
        val argument = appRouter.navController.previousBackStackEntry?.savedStateHandle?.get<String>("WebViewArgument")
        if (argument != null)
            url.value = argument
    })

    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        showErrorText("", modifier = Modifier.background(Color.White))
        // An empty address skips the page entirely, leaving only the error text.
        if (url.value.isNotEmpty()) {
            showWebPage(url.value)
        }
    }
}
