/*
 * Chrome client that WebViewFactory attaches. It logs page console messages to Logcat and clears
 * the shared loading flag once progress reaches 20.
 */
package app.webview

import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.runtime.MutableState

class ProgressChromeClient(private val webView: WebView, private val loadingState: MutableState<Boolean>) : WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        Log.d(
            "WebViewConsole",
            consoleMessage.message() + " at " + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber()
        )
        // True tells the WebView that the message was handled.
        return true
    }

    // Hides the loading indicator once the page is at least 20% loaded
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        // Progress is read from the view given at construction. This client only clears the flag,
        // and PageLoadClient raises it again at each page start.
        if (webView.progress >= 20) {
            loadingState.value = false
        }
    }
}
