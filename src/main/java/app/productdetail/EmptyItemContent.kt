/*
 * Renders one cart placeholder, spacing dp wide, as a lazy-list item. The receiver scope and the
 * index are not used.
 */
package app.productdetail

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.cart2.ProductCartComposables

class EmptyItemContent(
    private val spacing: Int
) {
    @Composable
    operator fun invoke(
        item: LazyItemScope,
        index: Int
    ) = with(item) {
        ProductCartComposables.ProductCartPlaceholder(modifier = Modifier.width(spacing.dp))
    }
}
