/*
 * Writes a productRecommendations(productId:"...") field and its product selection into a
 * Storefront query root, as a function the caller applies to a QueryRootQuery.
 */
package app.account

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.Query

class ProductRecommendationsQueryBuilder(
    val productId: String
) : (Storefront.QueryRootQuery) -> Unit {

    override fun invoke(queryRoot: Storefront.QueryRootQuery) {
        // productRecommendations(productId: "...") { <product fields> }
        queryRoot.startField("productRecommendations")
        val builder = queryRoot.builder
        builder.append("(productId:")
        Query.appendQuotedString(builder, productId)
        // ProductRecommendationsArguments gets the builder before the parenthesis closes, so
        // anything it appends stays inside the argument list.
        queryRoot.ProductRecommendationsArguments(builder)
        builder.append(')')
        builder.append('{')
        Storefront.ProductQuery(builder).writeProductFields()
        builder.append('}')
    }
}
