package catalog

import app.account.writeProductFields
import com.shopify.buy3.Storefront

/**
 * Selects one page of a collection's products: each product's fields, and the page info that
 * tells whether another page follows and where it starts.
 */
class CollectionProductsQuery : Storefront.ProductConnectionQueryDefinition {
    override fun define(connection: Storefront.ProductConnectionQuery) {
        val sb = connection.builder
        connection.field("nodes")
        sb.append('{')
        Storefront.ProductQuery(sb).writeProductFields()
        sb.append('}')
        connection.field("pageInfo")
        sb.append('{')
        Storefront.PageInfoQuery(sb).hasNextPage().endCursor()
        sb.append('}')
    }
}
