/*
 * Hands the first range's string to the callback, or to fallback.openUri when no callback is set,
 * and always returns true.
 */
package callbacks2

import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString

class ListCallbackTask(
    private val items: List<AnnotatedString.Range<String>>,
    private val callback: ((String) -> Unit)?,
    private val fallback: UriHandler,

    ) : () -> Boolean {
    override fun invoke(): Boolean {
        // An empty items list throws IndexOutOfBoundsException here.
        val pos = items[0].item
        callback?.invoke(pos) ?: run { fallback.openUri(pos) }
        return true
    }
}
