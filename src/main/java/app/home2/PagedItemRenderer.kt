/*
 * Renders one cart item for a lazy list index, sized square to paddingValues dp, with a no-op
 * delete callback.
 */
package app.home2

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.cart2.ProductCartItem
import app.product.OmfProductVariant
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.snapshots.SnapshotStateList

class PagedItemRenderer(
    private val paddingValues: Int,
    private val addresses: SnapshotStateList<OmfProductVariant>?
) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        // A null addresses list passes a null item; an index outside the list throws from get.
        ProductCartItem(
            modifier = Modifier.size(paddingValues.dp),
            item = addresses?.get(index),
            onCLickDelete = UnitSupplierH
        )
    }
}
