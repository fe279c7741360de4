/*
 * A lazy list item that renders the detail section for one product; ProductPageContent adds it
 * under the key BUTTON.
 */
package app.productdetail

import app.ui.lazy.LazyItemContent
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.product.ProductVariantItem

internal class ProductDetailsItem(
    private val product: ProductVariantItem,
) : LazyItemContent {
    @Composable
    override fun invoke(item: LazyItemScope) {
        ItemProductDetailSection(product)
    }
}
