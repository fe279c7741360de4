package app.graph.selection

import app.account.writeProductFields
import com.shopify.buy3.Storefront

/** The product fields the product screens show, written into a product's selection. */
class ProductSelection {
    fun write(product: Storefront.ProductQuery) {
        product.writeProductFields()
        // The product page's own: the type its size chart is asked by, its description, the options it offers to choose.
        product.field("productType")
        product.field("descriptionHtml")
        product.field("options")
        product.builder.append("{name,values}")
    }
}
