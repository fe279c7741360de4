/*
 * Fills a lazy list from the product state list. It adds one cart item per variant, keyed by
 * variantId, or five fixed placeholders when the list is empty.
 */
package app.productdetail

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.product.OmfProductVariant

class LazyRowContent(
    private val spacing: Int,
    private val items: SnapshotStateList<OmfProductVariant>
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // Copies the list once, so the count, keys, content types and item bodies all read the
        // same items even if the state list changes meanwhile.
        val itemsList = items.toList()
        val itemsSize = itemsList.size
        if(itemsSize > 0) {
            val content = ProductListItemContent(spacing, itemsList)
            return scope.items(
                count = itemsSize,
                key = ItemKeyLambda(itemsList),
                contentType = ItemContentTypeLambda(itemsList),
                itemContent = { index -> with(content) { invoke(index) } }
            )
        } else {
            val content = EmptyItemContent(spacing)
            // No key is passed here, so the five placeholders are keyed by position.
            return scope.items(
                count = 5,
            ) {
                content.invoke(this, it)
            }
        }
    }
}
