package app.productdetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.pages2.HtmlDescription
import app.product.ProductVariantItem

/**
 * Renders the product's HTML description.
 */
internal class ProductDescriptionItem(
    private val product: ProductVariantItem,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        (product.product.get("descriptionHtml") as String?)?.let {
            // Absent or null descriptionHtml draws nothing.
            HtmlDescription(description = it)
        }
    }
}
