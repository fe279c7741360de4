package app.home2

import androidx.compose.foundation.layout.f_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.cart2.ProductCartItem
import app.product.OmfProductVariant
import g1.b_2
import h2.u_2

class PagedItemRenderer(
    private val paddingValues: Int,
    private val addresses: u_2<OmfProductVariant>?
) {
    @Composable
    fun b_2.invoke(index: Int) {
        // item is null whenever addresses is null; paddingValues is taken as dp, and taps do
        // nothing.
        ProductCartItem(
            modifier = f_2.n(Modifier, paddingValues.dp),
            item = addresses?.get(index),
            onClick = UnitSupplierH
        )
    }
}
