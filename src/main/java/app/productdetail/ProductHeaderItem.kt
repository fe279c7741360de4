/*
 * A lazy list item that draws the product body at the top of the product page.
 */
package app.productdetail

import app.ui.lazy.LazyItemContent
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.product.ProductVariantItem
import com.network.core.dto.boot.InitResponse

internal class ProductHeaderItem(
    private val product: ProductVariantItem,
    private val pageSettings: InitResponse.ProductPageSettings?,
) : LazyItemContent {
    @Composable
    override fun invoke(item: LazyItemScope) {
        // Taxes show as included only when page settings exist and showIncludingTaxes is true;
        // missing settings count as false.
        ProductDetailsBody(
            itemProduct = product,
            selected = pageSettings?.showIncludingTaxes ?: false,
        )
    }
}
