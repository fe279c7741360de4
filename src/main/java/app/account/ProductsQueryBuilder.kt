package app.account

import app.graph.GraphSchema
import app.graphql.ConnectionBuilder

// Writes products(first: ...) { nodes { title } } into the query
internal class ProductsQueryBuilder(
    private val first: Int
) : (GraphSchema.QueryRoot) -> Unit {
    override fun invoke(root: GraphSchema.QueryRoot) {
        root.field("products")
        val w = root.query
        val g = root.ArgumentWriter(w)
        first?.let { g.argument("first"); w.append(it) }
        ConnectionBuilder.endArguments(g)
        // Opens the products selection set after endArguments has closed the argument list.
        w.append('{')
        GraphSchema.ProductConnectionQuery(w).field("nodes")
        w.append('{')
        GraphSchema.ProductBuilder(w).field("title")
        // Closes the nodes and products sets; each brace opened above needs one here.
        w.append('}').append('}')
    }
}
