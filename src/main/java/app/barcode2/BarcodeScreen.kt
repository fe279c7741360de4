package app.barcode2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.navigation.AppNavigatorHolder
import app.navigation.AppRouter
import app.ui.BackButtons

/** A scanned value that starts with a URI scheme and "//". */
private val LINK = Regex("^[A-Za-z][A-Za-z0-9+.-]*://")

/**
 * Replaces the scanner with what a scanned [value] opens: a link (a product, collection, page or
 * merchant QR code) as the app opens links, any other code as a search for it.
 */
internal fun AppRouter.openScanned(value: String) {
    if (LINK.containsMatchIn(value)) {
        navController.popBackStack()
        handleUrl(value)
    } else {
        navigateToSearch(value, true)
    }
}

/**
 * The scanner opened from the search field: the first code read replaces this screen with the
 * search results for that code, or with what its link opens.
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
                appRouter.openScanned(value)
            }
        }
        BackButtons.BackButton(modifier = Modifier.align(Alignment.TopStart))
    }
}
