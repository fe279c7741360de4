/*
 * Passes the range's string to the callback, or opens it as a URI when the callback is null, then
 * returns true.
 */
package callbacks2

import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString

class StringCallbackTask(
        private val item: AnnotatedString.Range<String>,
        private val callback: ((String) -> Unit)?,
        private val fallback: UriHandler,

        ) : () -> Boolean {
    override fun invoke(): Boolean {
        val pos = item.item
        // The callback returns Unit, never null, so the fallback runs only when callback itself is
        // null.
        callback?.invoke(pos) ?: run { fallback.openUri(pos) }
        return true
    }
}
