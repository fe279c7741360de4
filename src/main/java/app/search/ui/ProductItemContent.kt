/*
 * Draws the product at a paging index as a full-width compact cart item. Its delete button is
 * hidden and its delete action does nothing.
 */
package app.search.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems
import app.cart2.ProductCartItemCompact
import app.product.OmfProductVariant

internal class ProductItemContent(val items: LazyPagingItems<OmfProductVariant>) {
    @Composable
    operator fun invoke(index: Int) {
        // A null entry, such as a placeholder not yet loaded, draws nothing.
        items[index]?.let { item ->
            ProductCartItemCompact(
                modifier = Modifier.fillMaxWidth(),
                item = item,
                showDelete = false,
                onCLickDelete = EmptyAction2,
            )
        }
    }
}
