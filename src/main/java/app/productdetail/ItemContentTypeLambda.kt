/*
 * Gives every product index a null content type, so all product items share one type.
 */
package app.productdetail

import app.product.OmfProductVariant

class ItemContentTypeLambda(
    private val items: List<OmfProductVariant>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
