package app.graph.selection

import app.account.writeProductFields
import com.shopify.buy3.Storefront

/** The product fields the product screens show, written into a product's selection. */
class ProductSelection {
    fun write(product: Storefront.ProductQuery) {
        product.writeProductFields()
    }
}
