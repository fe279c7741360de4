/*
 * Appends the products field, its first argument and the nested nodes and title selection straight
 * into the query builder's text.
 */
package app.account

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.Arguments

// Writes products(first: ...) { nodes { title } } into the query
internal class ProductsQueryBuilder(
    private val first: Int
) : (Storefront.QueryRootQuery) -> Unit {
    override fun invoke(root: Storefront.QueryRootQuery) {
        root.field("products")
        val w = root.builder
        val g = root.ProductsArguments(w)
        first?.let { g.argument("first"); w.append(it) }
        // Closes the argument list before the selection set opens.
        Arguments.end(g)
        w.append('{')
        Storefront.ProductConnectionQuery(w).startField("nodes")
        w.append('{')
        Storefront.ProductQuery(w).startField("title")
        // Closes nodes first, then products.
        w.append('}').append('}')
    }
}
