/*
 * Logs WebView console messages to Logcat under the WebViewConsole tag, and clears the shared
 * loading flag once the view reports at least 20 percent progress.
 */
package app.webview

import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.runtime.MutableState

class ConsoleProgressChromeClient(private val webView: WebView, private val loadingState: MutableState<Boolean>) : WebChromeClient() {

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        Log.d(
            "WebViewConsole",
            consoleMessage.message() + " at " + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber()
        )
        // Returning true marks the message as handled, so the WebView does not print it as well.
        return true
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        if (webView.progress >= 20) {
            loadingState.value = false
        }
    }
}
