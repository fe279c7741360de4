/*
 * Renders the product at a lazy-list index as an unselected cart item, spacing dp wide, whose
 * click does nothing.
 */
package app.productdetail

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.cart2.ProductCartComposables
import app.product.OmfProductVariant

class ProductListItemContent(
    private val spacing: Int,
    private val items: List<OmfProductVariant>
) {
    /**
     * This is a LazyItemScope extension, so it must be called inside with(content) within an item
     * scope, as LazyRowContent does.
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {

        val item = items[index]

        ProductCartComposables.ProductCartItem(
            modifier = Modifier.width(spacing.dp),
            product = item, selected = false, onClick = {}
        )
    }
}
