/*
 * Shows a loyalty account page inside a WebView, built from the app's boot settings and the
 * signed-in account. On first composition, LoyaltyScreen finds the first loyalty integration in
 * NetworkPreference.initResponse. For the loyaltyLion source, it hashes the customer's id, the
 * auth date, the email and the integration secret, then builds an HTML page that loads the SDK and
 * calls its init with those values. Once the page string is set, LoyaltyWebView renders it with
 * JavaScript on and sends the system back key to page history while that history exists.
 */
package loyalty

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import com.network.core.dto.boot.InitResponse
import com.evtatec.businesslogic.viewmodels.account.AccountViewModel
import app.compose.TitleBlock
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import loyaltylion.LoyaltyAuthPayload
import app.ui.modifiers.clickable
import app.navigation.AppNavigatorHolder.appNavigator as LocalAppNavigator
import org.json.JSONObject
import androidx.compose.ui.graphics.Color
import app.network.NetworkPreference
import theme.omniful.hachiko.R

@Composable
fun LoyaltyScreen() {
    val viewModel = hiltViewModel<AccountViewModel>()
    val appRouter = LocalAppNavigator.current
    val context = LocalContext.current
    // An empty string means there is nothing to show, so the WebView is composed only after the
    // effect stores a page here; rememberSaveable keeps the built page across activity recreation.
    val html = rememberSaveable { mutableStateOf("") }
    val title = remember { mutableStateOf("") }
    // Keyed on Unit, so it runs each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(key1 = Unit) {
        // If initResponse is null, or no integration is tagged loyalty, every step short-circuits
        // and both title and html stay empty, leaving a bare title bar; when several integrations
        // match, only the first is used.
        NetworkPreference.initResponse?.availableIntegrations?.filter {
            it.integration == InitResponse.AvailableIntegrations.Integration.loyalty
        }?.firstOrNull()?.let { eligibility ->
            when (eligibility.source) {
                // Any other source falls to the else branch and leaves the page empty.
                InitResponse.AvailableIntegrations.IntegrationType.loyaltyLion -> {
                    title.value = context.getString(R.string.loyalty_lion)
                    val merchantStoreId =
                        (NetworkPreference.getAccount()?.id?.filter { it.isDigit() }) ?: ""
                    val customerEmail = NetworkPreference.getAccount()?.email ?: ""
                    // Missing keys become empty strings instead of stopping the flow, so the page
                    // is still built and the hash is still computed.
                    val secret = eligibility.secretKey ?: ""
                    val token = eligibility.apiKey ?: ""
                    // Device local time with no zone, formatted with an English locale so the
                    // digits stay ASCII on any device; the same string goes into both the hash and
                    // the page, so both must use this one value.
                    val authDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(Date())
                    // SHA-1 over customer id, auth date, email and secret
                    val authToken = MessageDigest.getInstance("SHA-1")
                        .digest((merchantStoreId + authDate + customerEmail + secret).toByteArray())
                        .joinToString(separator = "") { "%02x".format(it) }
                    // authToken is the digest as lowercase hex, two characters per byte, so 40
                    // characters for SHA-1; a byte of 10 prints as 0a and a byte of -1 as ff.
                    // Reordering the concatenated fields changes every token.
                    val payload = LoyaltyAuthPayload(token, merchantStoreId, customerEmail, authDate, authToken)
                    // The head script defines the SDK loader, and the body calls init exactly
                    // once, since the loader throws on a second call. Token and email pass through
                    // jsEscape because they can hold quotes; id, date and hash are digits, hex or
                    // format characters. Two 1 ms timers then poll: one hides the beacon frame and
                    // stops; the other clicks the beacon in the first frame, stretches the popup
                    // frame to full height with square corners, and hides the header buttons in
                    // the second frame. trimIndent drops the blank first and last lines and the
                    // shared indent.
                    html.value = (" \n        <html>\n        <head>\n            <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/>\n            <script>!function(t,n){function o(n){var o=t.getElementsByTagName(\"script\")[0],i=t.createElement(\"script\");i.src=n,i.crossOrigin=\"\",o.parentNode.insertBefore(i,o)}if(!n.isLoyaltyLion){window.loyaltylion=n,void 0===window.lion&&(window.lion=n),n.version=2,n.isLoyaltyLion=!0;var i=new Date,e=i.getFullYear().toString()+i.getMonth().toString()+i.getDate().toString();o(\"https://sdk.loyaltylion.net/static/2/loader.js?t=\"+e);var r=!1;n.init=function(t){if(r)throw new Error(\"Cannot call loyaltylion.init more than once\");r=!0;var a=n._token=t.token;if(!a)throw new Error(\"Token must be supplied to loyaltylion.init\");for(var l=[],s=\"_push configure bootstrap shutdown on removeListener authenticateCustomer\".split(\" \"),c=0;c<s.length;c+=1)!function(t,n){t[n]=function(){l.push([n,Array.prototype.slice.call(arguments,0)])}}(n,s[c]);o(\"https://sdk.loyaltylion.net/sdk/start/\"+a+\".js?t=\"+e+i.getHours().toString()),n._initData=t,n._buffer=l}}}(document,window.loyaltylion||[]);\n            </script>\n        </head>\n        <body style=\"margin: 0px; scroll: hidden;\">\n        <div data-lion-account></div>\n        <script type=\"text/javascript\">\n          var token = \"" +
                            jsEscape(payload.token) + "\";\n          var customer_id = \"" + payload.customerId +
                            "\";\n          var customer_email = \"" + jsEscape(payload.customerEmail) +
                            "\";\n          var auth_date = \"" + payload.authDate +
                            "\";\n          var auth_token = \"" + payload.authToken +
                            "\";\n          var elementInterval;\n        \t(function() {\n        \t\tloyaltylion.init({\n        \t\t  token: token,\n        \t\t  customer: {\n        \t\t\tid: customer_id,\n        \t\t\temail: customer_email\n        \t\t  },\n        \t\t  auth: {\n        \t\t\tdate: auth_date,\n        \t\t\ttoken: auth_token\n        \t\t  }\n        \t\t});\n        \t\telementInterval = setInterval(removeElement, 1);\n        \t\tbeaconInterval = setInterval(beaconExtra, 1);\n        \t})();\n        \tfunction removeElement(){\n        \t\tvar el = document.getElementById('loyaltylion-beacon-frame');\n        \t\tif(el) {\n        \t\t\tel.style.visibility = 'hidden';\n        \t\t\tclearInterval(elementInterval);\n        \t\t}\n        \t}\n        \tfunction beaconExtra(){\n        \t\tif(top.window.frames.length > 0) {\n        \t\t\tif(top.window.frames[0].document.querySelector('div[class*=\\\"Beacon__StyledBeacon\\\"]')){\n        \t\t\t\ttop.window.frames[0].document.querySelector('div[class*=\\\"Beacon__StyledBeacon\\\"]').click();\n        \t\t\t\tdocument.getElementById('loyaltylion-popup-frame').style.height = '100%';\n        \t\t\t\tdocument.getElementById('loyaltylion-popup-frame').style.borderRadius = 0;\n        \t\t\tif(top.window.frames[1]) {\n        \t\t\t\t\tif(top.window.frames[1].document.querySelector('div[class*=\\\"PopoutAuthedHeader\\\"]')){\n        \t\t\t\t\t\ttop.window.frames[1].document.querySelector('div[class*=\\\"PopoutAuthedHeader__StyledTopButtons\\\"]').style.visibility = 'hidden';\n        \t\t\t\t\t}\n        \t\t\t\t\tif(top.window.frames[1].document.querySelector('div[class*=\\\"GuestPopoutHeader\\\"]')){\n        \t\t\t\t\t\ttop.window.frames[1].document.querySelector('div[class*=\\\"GuestPopoutHeader\\\"]').style.visibility = 'hidden';\n        \t\t\t\t\t}\n        \t\t\t\t\tclearInterval(beaconInterval);\n        \t\t\t\t}\n        \t\t\t}\n        \t\t}\n        \t}\n        </script>\n        </body>\n        </html>\n    ").trimIndent()
                }
                else -> Unit
            }
                ?: appRouter.handleDeepLinkIntent()
        }
    }

    // The title bar is always shown; it reads empty until the effect sets the title.
    Column {
        TitleBlock(title = title.value, onClickTitle2 = {})
        if (html.value.isNotEmpty()) {
            Box {
                LoyaltyWebView(modifier = Modifier.fillMaxSize(), data = html.value)
                // A transparent 40 dp square drawn after the WebView, so it sits on top in the
                // top-end corner and takes taps there before the page does.
                Box(
                    modifier = Modifier
                        .clickable {
                            // Leaving the screen goes through the app navigator instead of the
                            // WebView's history.
                            appRouter.handleDeepLinkIntent()
                        }
                        .size(40.dp)
                        .align(Alignment.TopEnd)
                ) {}
            }
        }
    }
}

// Escapes a value for use inside a double-quoted JavaScript string literal.
private fun jsEscape(value: String): String =
    JSONObject.quote(value).let { it.substring(1, it.length - 1) }

/**
 * Hosts the generated page in a platform WebView and links its history to the system back key.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun LoyaltyWebView(modifier: Modifier, data: String){
    val context = LocalContext.current
    // Updated by the WebViewClient below and read by BackHandler, so back presses reach the page
    // only while the page has history.
    val canGoBack = remember { mutableStateOf(false) }
    // Holds the view the factory creates, so BackHandler can call goBack on it.
    val webView = remember { mutableStateOf<WebView?>(null) }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        // The factory runs only once, and there is no update block, so later changes to data do
        // not reload the page.
        AndroidView(
            factory = {
                WebView(it).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // The page is built around inline scripts and SDK scripts, so disabling
                    // JavaScript leaves it blank.
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    settings.javaScriptCanOpenWindowsAutomatically = true
                    // File and cross-origin file access stay off, because the page loads its
                    // scripts over https and needs no local files.
                    settings.allowFileAccess = false
                    settings.allowUniversalAccessFromFileURLs = false
                    settings.allowContentAccess = true
                    // CookieManager is a process-wide singleton, so this setting applies to every
                    // WebView in the app, not only this one.
                    CookieManager.getInstance().setAcceptCookie(true)
                    webChromeClient = LoyaltyWebChromeClient()
                    // Keeps the back handler in step with the page history.
                    webViewClient = object : IntentLinkWebViewClient(context) {
                        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                            super.doUpdateVisitedHistory(view, url, isReload)
                            // A null view counts as no history, which leaves back handling to the
                            // screens outside.
                            canGoBack.value = view?.canGoBack() == true
                        }
                    }
                    val data = data
                    // With no store domain, host is empty and the base URL is only the scheme.
                    val host =
                        NetworkPreference.initResponse?.shopifySettings?.storeDomain ?: ""
                    // The page gets the store domain as its base URL, so the scripts run with that
                    // https origin instead of a data URL origin; no history URL is given.
                    loadDataWithBaseURL("https://$host", data, "text/html", "UTF-8", null)
                    webView.value = this
                }
            },
            modifier = Modifier
        )
    }
    // When disabled, back presses go to outer handlers such as navigation; when enabled, each
    // press steps back one page.
    BackHandler(enabled = canGoBack.value) {
        webView.value?.goBack()
    }
}
