/*
 * A lazy list item that shows the product's HTML description under the localized about-product
 * title.
 */
package app.productdetail

import app.ui.lazy.LazyItemContent
import androidx.compose.ui.res.stringResource
import theme.omniful.hachiko.R
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.pages2.HtmlDescription
import app.product.ProductVariantItem

internal class ProductDescriptionItem(
    private val product: ProductVariantItem,
) : LazyItemContent {
    @Composable
    override fun invoke(item: LazyItemScope) {
        (product.product.get("descriptionHtml") as String?)?.let {
            HtmlDescription(htmlDescription = it, title = stringResource(R.string.about_product))
        }
    }
}
