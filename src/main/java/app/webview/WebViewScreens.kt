/*
 * Hosts web content inside Compose screens. Two composables each build a WebView with JavaScript,
 * DOM storage and cookies enabled, load a URL with an access-token header, and layer an error
 * card, a language dialog and a pull-to-refresh indicator over it. The WebView clients receive
 * Compose state holders. The screen reads those same holders to enable its back handler and to
 * show the card or dialog, so page events reach the UI through recomposition. showSupportPage
 * takes its URL from the previous back stack entry and chooses a chat or a titled layout before
 * composing showWebPage.
 */
package app.webview

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.activity.compose.BackHandler
import app.dialog.showLanguageDialog
import app.navigation.AppNavigatorHolder
import app.network.NetworkPreference
import app.ui.InfoCards
import app.compose.TitleBlock
import app.ui.modifiers.clickable
import app.theme.AppColors as ColorPalette
import kotlinx.coroutines.launch
import theme.omniful.hachiko.R

/**
 * Shows url in a full-screen WebView. The error card, the back handler and the language dialog
 * depend only on state holders handed to the WebView clients, since nothing else in this function
 * writes them.
 */
@OptIn(ExperimentalMaterialApi::class)
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun showWebPage(url: String) {
    val context = LocalContext.current
    val showLanguageSelection = remember { mutableStateOf(false) }
    val showJunior = remember { mutableStateOf(false) }
    val canGoBack = remember { mutableStateOf(false) }
    val internetOk = remember { mutableStateOf(true) }
    // Keyed on internetOk, so the derived state is rebuilt when it changes. It is true exactly
    // when internetOk is false: internetOk=false gives hasInternet=true, and the error card is
    // composed.
    val hasInternet by remember(internetOk.value) {
        androidx.compose.runtime.derivedStateOf { !internetOk.value }
    }
    val sweep = rememberCoroutineScope()

    // A local var that is reset to null on every recomposition. The factory sets it when the view
    // is first created and the update lambda sets it on later passes, so refresh, back and retry
    // reach the live view.
    var wv: WebView? = remember { null }

    // Pull-to-refresh reloads the current page
    fun refresh() = sweep.launch {
        wv?.reload()
    }

    // The spinner's refreshing flag comes from showJunior. The refresh callback only triggers a
    // reload and never sets that flag.
    val pullRefreshState = rememberPullRefreshState(showJunior.value, ::refresh)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = ColorPalette.pageBackground)
            .pullRefresh(pullRefreshState)
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // The factory runs once per placement, so url is loaded only at creation. A different
            // url on recomposition does not reload the page, because update only reassigns wv. The
            // token header goes only with this initial loadUrl call. CookieManager is a
            // process-wide singleton, so accepting cookies applies to every WebView in the app.
            // The false flag given to OrderAutofillClient is created inside the factory, so it
            // lives as long as the view and is not saved.
            AndroidView(factory = { cg ->
                val view = WebView(cg)
                view.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                view.settings.javaScriptEnabled = true
                view.settings.domStorageEnabled = true
                val webSettings = view.settings
                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)

                view.settings.userAgentString = System.getProperty("http.agent")
                webSettings.useWideViewPort = true

                view.webChromeClient = ConsoleProgressChromeClient(view, showLanguageSelection)

                view.webViewClient = OrderAutofillClient(
                    showLanguageSelection,
                    canGoBack,
                    internetOk,
                    context,
                    "",
                    "",
                    mutableStateOf(false)
                )
                val customHeaders = hashMapOf(
                    "X-Shopify-Customer-Access-Token" to NetworkPreference.getAccessToken()
                )
                view.loadUrl(url, customHeaders)
                wv = view
                view
            }, modifier = Modifier.imePadding(), update = {
                wv = it
            })
        }

        // Enabled only while canGoBack is true. Otherwise the system back press falls through to
        // outer handlers such as navigation.
        BackHandler(enabled = canGoBack.value) {
            wv?.goBack()
        }

        // Composed after the Column inside the Box, so the card covers the WebView. Its retry
        // action reloads the current page.
        if (hasInternet) {
            InfoCards.TitledIconCardWithLoading(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = ColorPalette.pageBackground),
                painter = R.drawable.error_naughty_dog,
                title = stringResource(R.string.uh_oh_an_error_occurred),
                subtitle = stringResource(R.string.we_apologize_but_it_appears_that_something_didn_t_go_as_expected),
                textAlignCenter = true
            ) {
                wv?.reload()
            }
        }

        // Composed after the card, so an open dialog sits above it. It is passed a no-op lambda.
        showLanguageDialog(showLanguageSelection.value, {}, Modifier.matchParentSize())

        // As the last child, the indicator draws above everything else in the Box.
        PullRefreshIndicator(showJunior.value, pullRefreshState, Modifier.align(Alignment.TopCenter))
    }
}

@Composable
fun showSupportPage() {
    val router = AppNavigatorHolder.appNavigator.current
    // rememberSaveable keeps the URL across configuration changes. It stays empty until the effect
    // below fills it, and no page is composed while it is empty.
    var url = rememberSaveable { mutableStateOf("") }

    // Keyed on Unit, so this runs once when the screen enters composition. The caller must put
    // "WebViewArgument" into the previous entry's savedStateHandle before navigating here. If that
    // value is null, url is left unchanged.
    androidx.compose.runtime.LaunchedEffect(Unit) {

        router.navController.previousBackStackEntry?.savedStateHandle?.let {
            var fromArguments = it.get<String>("WebViewArgument")
            if (fromArguments != null) {
                url.value = fromArguments
            }
        }
    }
    val isChat = url.value.contains("?chat")
    if (isChat) {
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            if (url.value.length > 0) {
                showWebPage(url.value)
            }
            // Invisible tap target in the top end corner that leaves the chat
            Box(
                modifier = Modifier
                    .size(60.dp)
                    .clickable {
                        // Pops this screen off the navigation stack.
                        router.navController.navigateUp()
                    }
                    .align(Alignment.TopEnd)
            )
        }
    } else {
        Column {

            // Shown with an empty title and a click handler that does nothing.
            TitleBlock(
                title = "",
                onClickTitle2 = {

                }
            )
            if (url.value.length > 0) {
                showWebPage(url.value)
            }
        }
    }
}


/**
 * A variant of showWebPage that passes orderId, email and a saveable autofilled flag to
 * OrderAutofillClient, and maps its state holders to different roles.
 */
@OptIn(ExperimentalMaterialApi::class)
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun showShipwayReturnPage(url: String, orderId: String, email : String) {
    val context = LocalContext.current
    // This holder goes to the chrome client and as the first client argument, and it also decides
    // whether the language dialog at the bottom is shown. Starting at false keeps the dialog
    // closed.
    val internetOk = remember { mutableStateOf(false) }
    val refreshing = remember { mutableStateOf(false) }
    val loading = remember { mutableStateOf(true) }
    val canGoBack = remember { mutableStateOf(false) }
    // True exactly when loading is false. Because loading starts as true, the error card is not
    // composed at first.
    val hasInternet by remember(loading.value) {
        androidx.compose.runtime.derivedStateOf { !loading.value }
    }
    val scope = rememberCoroutineScope()

    var wv: WebView? = remember { null }
    // rememberSaveable keeps this flag across configuration changes, unlike the view-lifetime flag
    // that showWebPage creates.
    val autofilled = rememberSaveable { mutableStateOf(false) }

    // Pull-to-refresh reloads the current page
    fun refresh() = scope.launch {
        wv?.reload()
    }

    // refreshing is read here but never set in this function.
    val pullRefreshState = rememberPullRefreshState(refreshing.value, ::refresh)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = ColorPalette.pageBackground)
            .pullRefresh(pullRefreshState)
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Same setup as showWebPage: the factory runs once, and the token header goes only
            // with the first load.
            AndroidView(factory = { ctx ->
                val view = WebView(ctx)
                view.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                view.settings.javaScriptEnabled = true
                view.settings.domStorageEnabled = true
                val webSettings = view.settings
                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)
                view.settings.userAgentString = System.getProperty("http.agent")
                webSettings.useWideViewPort = true
                view.webChromeClient = ConsoleProgressChromeClient(view, internetOk)
                view.webViewClient = OrderAutofillClient(
                    internetOk,
                    canGoBack,
                    loading,
                    context,
                    orderId,
                    email,
                    autofilled
                )
                val customHeaders = hashMapOf(
                    "X-Shopify-Customer-Access-Token" to NetworkPreference.getAccessToken()
                )
                view.loadUrl(url, customHeaders)
                wv = view
                view
            }, modifier = Modifier.imePadding(), update = {
                wv = it
            })
        }

        BackHandler(enabled = canGoBack.value) {
            wv?.goBack()
        }

        // Composed whenever loading is false, covering the WebView. Its retry action reloads the
        // page.
        if (hasInternet) {
            InfoCards.TitledIconCardWithLoading(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = ColorPalette.pageBackground),
                painter = R.drawable.error_naughty_dog,
                title = stringResource(R.string.uh_oh_an_error_occurred),
                subtitle = stringResource(R.string.we_apologize_but_it_appears_that_something_didn_t_go_as_expected),
                textAlignCenter = true
            ) {
                wv?.reload()
            }
        }

        // Visibility follows internetOk, the same holder given to both WebView clients.
        showLanguageDialog(internetOk.value, {}, Modifier.matchParentSize())

        PullRefreshIndicator(refreshing.value, pullRefreshState, Modifier.align(Alignment.TopCenter))
    }
}
