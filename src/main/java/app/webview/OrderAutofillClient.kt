/*
 * WebView client for the order return page. It mirrors page loads into shared Compose state, runs
 * an optional injected script after each finished page, and fills in and submits the return form
 * once. onPageFinished lowers the loading flag that onPageStarted raised, then runs the scripts,
 * with the form script gated by the caller-owned autoFilled state.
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
import org.json.JSONObject

class OrderAutofillClient(
    private val loading: MutableState<Boolean>,
    private val canGoBack: MutableState<Boolean>,
    private val connected: MutableState<Boolean>,
    private val context: Context,
    private val orderId: String,
    private val phone: String,
    private val autoFilled: MutableState<Boolean>
) : WebViewClient() {
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        Log.d("onPageStarted", "url- " + url)
        loading.value = true
        // This is read at each page start, so the back state follows every navigation.
        canGoBack.value = view.canGoBack()
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        Log.d("onReceivedError", "error")
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        loading.value = false
        // Connectivity is refreshed each time a page finishes loading.
        connected.value = NetworkStatus.isConnected(context)

        // If the boot response offers a custom_js integration, its apiKey field holds the script
        // text that runs on every finished page.
        val customJs = NetworkPreference.initResponse?.availableIntegrations
            ?.find { it.integration == InitResponse.AvailableIntegrations.Integration.custom_js }

        if (customJs != null) {
            view?.evaluateJavascript(customJs.apiKey.toString().trimIndent(), null)
        }

        // Auto-fill Script
        if (!autoFilled.value) {
            // The flag is set before the script runs, so later page finishes, such as the page
            // loaded by the submit click, do not fill the form and click again.
            autoFilled.value = true
            // JSONObject.quote turns each value into a quoted JavaScript string literal with
            // quotes and backslashes escaped, so orderId A-1 becomes "A-1". Each lookup takes the
            // first element with that name.
            val script = "document.getElementsByName('vendor_order_id')[0].value = " + JSONObject.quote(orderId) + ";" +
                " " + "document.getElementsByName('phone')[0].value = " + JSONObject.quote(phone) + ";" +
                " document.getElementsByName('dispatch[returns.index]')[0].click();"
            view?.evaluateJavascript(script, null)
        }
    }
}
