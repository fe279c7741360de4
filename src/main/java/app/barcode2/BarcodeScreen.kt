package app.barcode2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.navigation.AppNavigatorHolder
import app.ui.BackButtons

/**
 * The scanner opened from the search field: the first code read replaces this screen with the
 * search results for that code.
 */
@Composable
fun BarcodeScreen() {
    val appRouter = AppNavigatorHolder.appNavigator.current
    // Set by the first code, so codes read before the screen leaves do not navigate again.
    val handled = remember { mutableStateOf(false) }
    Box(modifier = Modifier.fillMaxSize()) {
        ScanBarcodeContent(enabled = handled.value) { value ->
            if (!handled.value) {
                handled.value = true
                appRouter.navigateToSearch(value, true)
            }
        }
        BackButtons.BackButton(modifier = Modifier.align(Alignment.TopStart))
    }
}
