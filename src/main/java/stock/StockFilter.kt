package stock

import app.checkout.CartQuantityManager
import app.product.OmfProductVariant

/**
 * Drops the products to hide from product lists: when the store hides out-of-stock products, a
 * product none of whose variants can be bought.
 */
object StockFilter {
    fun filterInStock(products: List<OmfProductVariant>): List<OmfProductVariant> =
        with(CartQuantityManager) { products.filterInStock() }
}
