package app.account

import app.graph.GraphSchema
import app.graph.builder.GraphQlBuilder

/**
 * Queries node by id and reads Order fields through onType("Order"). Nodes of any other type
 * contribute none of those fields.
 */
class OrderByIdQuery(private val id: String): Function1<GraphSchema.QueryRoot, Unit> {
    @Suppress("RedundantNullableReturnType")
    override fun invoke(query: GraphSchema.QueryRoot): Unit {
        val name = "node"
        // node
        query.field(name)

        val sb = query.sb
        sb.append('(') // (
        sb.append("id").append(':')
        GraphQlBuilder.appendString(
            id
            , sb
        )
        sb.append(')') // )
        sb.append('{') // {
        GraphSchema
            .CheckoutQuerySelection(sb)
            .onType("Order")

        writeOrderFields(GraphSchema.OrderQuery(sb))

        // These two braces close the block opened through onType and the node selection.
        sb.append('}').append('}')
    }
}
