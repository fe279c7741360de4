/*
 * Writes a product field into the query root builder. The handle argument goes through the
 * generated ProductArguments, and ProductSelection writes the product fields inside one brace
 * pair.
 */
package app.account

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.Arguments
import app.graph.selection.ProductSelection

class ProductByHandleQuery (
    val handle: String
    ): Function1<Storefront.QueryRootQuery, Unit> {
        @Suppress("RedundantNullableReturnType")
        override fun invoke(query: Storefront.QueryRootQuery): Unit {
            val name = "product"
            val selection = ProductSelection()
            // product
            query.field(name)
            
            val sb = query.builder
            val arguments = query.ProductArguments(sb)
            arguments.handle(handle)
            // Closes the argument list, so the selection block that follows attaches to product.
            Arguments.end(arguments)
            sb.append('{') // {
            selection.write(Storefront.ProductQuery(sb))
            sb.append('}')
        }
    }
