package app.account

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.Query

/**
 * Queries node by id and reads Order fields through an inline fragment on Order. Nodes of any other type
 * contribute none of those fields.
 */
class OrderByIdQuery(private val id: String): Function1<Storefront.QueryRootQuery, Unit> {
    @Suppress("RedundantNullableReturnType")
    override fun invoke(query: Storefront.QueryRootQuery): Unit {
        val name = "node"
        // node
        query.field(name)

        val sb = query.builder
        sb.append('(') // (
        sb.append("id").append(':')
        Query.appendQuotedString(
            sb
            , id
        )
        sb.append(')') // )
        sb.append('{') // {
        Storefront
            .NodeQuery(sb)
            .startInlineFragment("Order")

        Storefront.OrderQuery(sb).writeOrderFields()

        // These two braces close the block opened by the inline fragment and the node selection.
        sb.append('}').append('}')
    }
}
