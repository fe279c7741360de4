/*
 * Returns true while the shared loading flag is false, that is, when no page is loading.
 */
package app.webview

import androidx.compose.runtime.MutableState

internal class NotLoadingCheck(private val loading: MutableState<Boolean>) : () -> Boolean {
    override fun invoke(): Boolean {
        return !loading.value
    }
}
