/*
 * General WebView client that keeps shared Compose state in step with page loads. It keeps web
 * links inside the WebView and hands other schemes to the system. The loading flag goes up at page
 * start and down at page finish, when connectivity is also refreshed and the optional custom_js
 * script runs.
 */
package app.webview

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState
import app.connectivity.NetworkStatus
import app.network.NetworkPreference
import com.network.core.dto.boot.InitResponse

class PageLoadClient(
    private val loading: MutableState<Boolean>,
    private val canGoBack: MutableState<Boolean>,
    private val connected: MutableState<Boolean>,
    private val context: Context
) : WebViewClient() {
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        Log.d("onPageStarted", "url- " + url)
        loading.value = true
        canGoBack.value = view.canGoBack()
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        Log.d("onReceivedError", "error")
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request produces the text "null", which falls through to the intent branch.
        val url = request?.url.toString()
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // The link loads in this same WebView, without the extra headers that were sent on the
            // first load.
            view!!.loadUrl(url)
        } else {
            try {
                // Other schemes, such as tel: or mailto:, go to whichever app handles ACTION_VIEW.
                // If no app can, startActivity throws and the view goes back instead.
                val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, request?.url)
                view?.context?.startActivity(intent)
            } catch (e: Exception) {
                view?.goBack()
            }
        }
        // This is true in every case, because the link was either loaded here or handed off.
        return true
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        loading.value = false
        connected.value = NetworkStatus.isConnected(context)

        val customJs = NetworkPreference.initResponse?.availableIntegrations
            ?.find { it.integration == InitResponse.AvailableIntegrations.Integration.custom_js }

        if (customJs != null) {
            view?.evaluateJavascript(customJs.apiKey.toString().trimIndent(), null)
        }
    }
}
