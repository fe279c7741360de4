/*
 * Works out which merchant to load, either from navigation arguments on the first composition or
 * from a scanned barcode, then asks SplashViewModel to fetch that merchant's config. Both paths
 * save the merchant id and page status, log out first when the id differs from the saved one, and
 * write the fetch outcome into result. A second effect keyed on result routes on success: to the
 * merchant screen when no page was given, otherwise to the preview screen for that page. The
 * scanner appears only after the loader flag is cleared.
 */
package app.onboarding

import app.network.NetworkPreference
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import analytics.AnalyticsEvent
import app.barcode2.ScanBarcodeContent
import events.AccountEvents
import app.navigation.AppNavigatorHolder
import app.navigation.Screen
import app.network.getMerchantId
import app.network.setMerchantId
import app.network.setPageStatus
import app.theme.AppColors
import app.ui.showErrorText
import app.util.ImageFileLoader.showToast
import com.evtatec.businesslogic.viewmodels.splash.SplashViewModel
import com.network.core.dto.boot.InitResponse
import theme.omniful.hachiko.R

@Composable
fun SplashContent() {
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val viewModel: SplashViewModel = hiltViewModel(viewModelStoreOwner)
    // What the last config load this screen started ended with; the effect below reacts to it alone.
    var result by remember { mutableStateOf<AccountEvents<InitResponse>?>(null) }

    // Holds the raw text of the last scanned barcode and is kept across recreation by
    // rememberSaveable.
    var barcodeResult by rememberSaveable { mutableStateOf("") }
    // Drives the scanner's enabled flag: it is set true when a merchant load starts and false when
    // the load ends or is abandoned.
    val showBarcodeScanner = remember { mutableStateOf(false) }
    val appRouter = AppNavigatorHolder.appNavigator.current
    val context = LocalContext.current
    // Starts true so the scanner stays hidden until the argument check below decides whether a
    // fetch is running.
    val showLoader = remember { mutableStateOf(true) }
    var pageArg = remember { mutableStateOf<String?>(null) }

    // Handle merchant, page and status arguments from the navigation deep link
    LaunchedEffect(Unit) {
        var merchantId: String? = null
        val navArguments = appRouter.navController.currentBackStackEntry?.arguments
        navArguments?.getString("MerchantIdArgument")?.let {
            if (it.isNotEmpty()) {
                // Switching to another merchant than the saved one logs out first
                updateFlag(showBarcodeScanner, true)
                if (it != getMerchantId()) viewModel.logout()
                setMerchantId(it)
                val pageArgEntry = appRouter.navController.currentBackStackEntry
                pageArgEntry?.arguments?.getString("PageArgument")?.let {
                    pageArg.value = it
                }

                val statusArgEntry = appRouter.navController.currentBackStackEntry
                var status = statusArgEntry?.arguments?.getString("StatusArgument")
                // A missing or empty status argument falls back to "published".
                if (status.isNullOrEmpty()) status = "published"
                setPageStatus(status!!)

                showLoader.value = true
                // The callback stores the fetch outcome in result, which restarts the effect keyed
                // on result.
                viewModel.fetchConfig(it) { end -> result = end }
                merchantId = it
            }
        }

        // merchantId is still null when the argument is absent or empty, so the loader is dropped
        // and the scanner is shown instead.
        if (merchantId == null) {
            showLoader.value = false
        }
    }

    // Handle viewModel events
    LaunchedEffect(result) {
        // The initial null and any other event type leave the screen unchanged.
        if (result is AccountEvents.ResultEvent) {
            if (pageArg.value.isNullOrEmpty()) {
                getMerchantId()?.let { appRouter.navigateToMerchant(it) }
                updateFlag(showBarcodeScanner, false)
            } else {
                NetworkPreference.initResponse?.appSettings?.let { appSettings ->
                    AppColors.primary = AppColors.fromHex(appSettings.primaryColor)
                }
                viewModel.syncIntegrations(context)
                viewModel.analyticsEventRepository.publish(event = AnalyticsEvent("app_launched"))
                // Navigate to PreviewScreen and pop splash from backstack
                val pageArgVal = pageArg.value ?: ""
                // The splash is popped before navigating, so going back from the preview does not
                // return here.
                appRouter.navController.popBackStack()
                val route = Screen.PreviewScreen.route + "/{PreviewArgument}"
                // For a page argument "home", the final route is the preview route followed by
                // "/home".
                val finalRoute = route.replace("{PreviewArgument}", pageArgVal)
                appRouter.navController.navigate(route = finalRoute)
                updateFlag(showBarcodeScanner, false)
            }
        } else if (result is AccountEvents.ErrorEvent) {
            showToast(context, context.getString(R.string.failed_to_retrieve_merchant_with_barcode))
            showLoader.value = false
            updateFlag(showBarcodeScanner, false)
        }
    }

    if (!showLoader.value) {
        Box {
            ScanBarcodeContent(
                enabled = showBarcodeScanner.value,
            ) {
                updateFlag(showBarcodeScanner, true)
                barcodeResult = it

                // For "?merchant_id=42&page=home", merchantId is "42", page is "home" and status
                // is null, so the status is saved as "published".
                val merchantId = getQueryParam(it, "merchant_id")
                val page = getQueryParam(it, "page")
                val status = getQueryParam(it, "status")
                setPageStatus(status ?: "published")

                // The status is saved even when no merchant_id is present, but nothing is fetched.
                if (merchantId == null) {
                    updateFlag(showBarcodeScanner, false)
                    return@ScanBarcodeContent
                }

                if (merchantId != getMerchantId()) viewModel.logout()
                setMerchantId(merchantId)
                // A null page makes a successful fetch go to the merchant screen rather than the
                // preview.
                pageArg.value = page
                viewModel.fetchConfig(merchantId) { end -> result = end }
            }
            showErrorText("")
        }
    }
}

fun updateFlag(mutableState: MutableState<Boolean>, value: Boolean) {
    mutableState.value = value
}

fun getQueryParam(url: String, key: String): String? {
    // The value runs up to the next "&" and is not URL-decoded, and the first match wins. An empty
    // value such as "page=" does not match, so the function returns null.
    val regex = "[?&]$key=([^&]+)".toRegex()
    return regex.find(url)?.groups?.get(1)?.value
}
