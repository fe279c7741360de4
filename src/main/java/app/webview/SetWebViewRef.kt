/*
 * Stores the given WebView in the shared reference so the reload and back actions can reach it.
 */
package app.webview

import android.webkit.WebView
import kotlin.jvm.internal.Ref

internal class SetWebViewRef(private val webViewRef: Ref.ObjectRef<WebView>) : (WebView) -> Unit {
    override fun invoke(p1: WebView) {
        webViewRef.element = p1
    }
}
