package app.home2

import androidx.compose.foundation.layout.f_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.cart2.ProductCartPlaceholder
import g1.b_2

internal class PagedItemRenderer2(
    private val paddingValues: Int
) {
    /**
     * The index is ignored; every slot gets the same placeholder, padded by paddingValues in dp.
     */
    @Composable
    operator fun b_2.invoke(index: Int) {
        ProductCartPlaceholder(
            f_2.n(Modifier, paddingValues.dp)
        )
    }
}
