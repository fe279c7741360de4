/*
 * Builds the WebView for a Compose host: a full-size view with scripts, DOM storage and cookies
 * enabled. It is wired to ProgressChromeClient and PageLoadClient, which share the loading, back
 * and connectivity states. It loads the URL held in urlRef with the customer access token as a
 * request header, then publishes itself through webViewRef.
 */
package app.webview

import android.content.Context
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import app.network.NetworkPreference
import kotlin.jvm.internal.Ref

internal class WebViewFactory(
    private val urlRef: Ref.ObjectRef<String>,
    private val webViewRef: Ref.ObjectRef<WebView>,
    private val loading: MutableState<Boolean>,
    private val canGoBack: MutableState<Boolean>,
    private val connected: MutableState<Boolean>,
    private val context: Context
) : (Context) -> WebView {
    override fun invoke(it: Context): WebView {
        return WebView(it).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            CookieManager.getInstance().setAcceptCookie(true)
            // The system http.agent property is used as the user agent in place of the WebView
            // default.
            settings.userAgentString = System.getProperty("http.agent")
            settings.useWideViewPort = true
            webChromeClient = ProgressChromeClient(this, loading)
            // The page client gets the constructor's context, not the factory argument, for its
            // connectivity checks.
            webViewClient = PageLoadClient(loading, canGoBack, connected, context)
            val accessToken = NetworkPreference.accessToken
            val multiMap = hashMapOf("X-Shopify-Customer-Access-Token" to accessToken)
            loadUrl(urlRef.element, multiMap)
            webViewRef.element = this
        }
    }
}
