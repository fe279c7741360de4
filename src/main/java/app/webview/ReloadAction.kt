/*
 * Reloads the referenced WebView at once, and does nothing while the reference is unset.
 */
package app.webview

import android.webkit.WebView
import kotlin.jvm.internal.Ref

internal class ReloadAction(private val webViewRef: Ref.ObjectRef<WebView>) : () -> Unit {
    override fun invoke() {
        webViewRef.element?.reload()
    }
}
