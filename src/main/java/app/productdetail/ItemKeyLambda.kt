/*
 * Maps a lazy-list index to that product's variantId, which serves as the item key.
 */
package app.productdetail

import app.product.OmfProductVariant

class ItemKeyLambda(
    private val items: List<OmfProductVariant>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return items[index].variantId
    }
}
