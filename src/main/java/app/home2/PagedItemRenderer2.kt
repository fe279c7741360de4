/*
 * Renders a cart placeholder for any lazy list index, sized square to paddingValues dp; the index
 * itself is never used.
 */
package app.home2

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.cart2.ProductCartPlaceholder
import androidx.compose.foundation.lazy.LazyItemScope

internal class PagedItemRenderer2(
    private val paddingValues: Int
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        ProductCartPlaceholder(
            Modifier.size(paddingValues.dp)
        )
    }
}
