/*
 * Reloads the referenced WebView from a coroutine launched in the given scope, and does nothing
 * while the reference is unset.
 */
package app.webview

import android.webkit.WebView
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal class RefreshWebViewReference(
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val webViewRef: Ref.ObjectRef<WebView>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            webViewRef.element?.reload()
        }
    }
}
