package app.search.ui

import androidx.core.text.HtmlCompat

/**
 * Click action for one suggestion row; index must be within items when clicked.
 */
internal class ItemSelectAction(
    val index: Int,
    val items: List<String>,
    val onItemClick: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Strip HTML markup before handing the text on
        val item = HtmlCompat.fromHtml(items[index], HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
        onItemClick(item)
    }
}
