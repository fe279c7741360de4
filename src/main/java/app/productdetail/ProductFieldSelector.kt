/*
 * Maps a product variant item to its variantId.
 */
package app.productdetail

import app.product.ProductVariantItem

internal object ProductFieldSelector :
    (ProductVariantItem) -> Any? {
    override fun invoke(it: ProductVariantItem): Any? {
        return it.variantId
    }
}
