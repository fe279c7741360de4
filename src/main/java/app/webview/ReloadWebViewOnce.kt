/*
 * Suspend function that reloads the referenced WebView when invoked. It ignores the scope it
 * receives and does nothing while the reference is unset.
 */
package app.webview

import android.webkit.WebView
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

internal class ReloadWebViewOnce(private val webViewRef: Ref.ObjectRef<WebView>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        webViewRef.element?.reload()
    }
}
