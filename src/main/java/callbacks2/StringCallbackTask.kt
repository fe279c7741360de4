package callbacks2

import platform.LinkOpener
import richtext.LinkedText

class StringCallbackTask(
        private val item: LinkedText.Span<String>,
        private val callback: ((String) -> Unit)?,
        private val fallback: LinkOpener,

        ) : () -> Boolean {
    override fun invoke(): Boolean {
        val pos = item.item
        // The fallback opener runs only when no callback is set, because invoke returns Unit
        // rather than null.
        callback?.invoke(pos) ?: run { fallback.open(pos) }
        // Returns true on every path.
        return true
    }
}
