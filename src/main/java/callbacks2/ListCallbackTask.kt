package callbacks2

import platform.LinkOpener
import richtext.LinkedText

class ListCallbackTask(
    private val items: List<LinkedText.Span<String>>,
    private val callback: ((String) -> Unit)?,
    private val fallback: LinkOpener,

    ) : () -> Boolean {
    override fun invoke(): Boolean {
        // Only the first span is used; an empty list throws IndexOutOfBoundsException.
        val pos = items[0].item
        // invoke returns Unit, never null, so the fallback runs only when callback is null.
        callback?.invoke(pos) ?: run { fallback.open(pos) }
        return true
    }
}
