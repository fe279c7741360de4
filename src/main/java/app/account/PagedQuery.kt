package app.account

import app.graph.GraphSchema
import app.graphql.GraphQlBuilder
import app.sorting.SortKeys

internal class PagedQuery(
    private val first: Int,
    private val after: String?,
    private val sortKey: Int,
    private val reverse: Boolean?,
    private val filters: List<ProductFilter?>,
) : GraphSchema.QueryRoot.ProductArguments {
    override fun applyTo(g: GraphSchema.QueryRoot.QueryWriter) {
        val f = filters
        val w = g.builder.query
        if (first != null) {
            g.field("first")
            w.append(first)
        }
        // A null cursor leaves the after argument out; otherwise it is written as a quoted string.
        after?.let { g.field("after"); GraphQlBuilder.appendQuotedString(it, w) }
        // 0 stands for "no sort key"
        if (sortKey != 0) { g.field("sortKey"); w.append(SortKeys.nameOf(sortKey)) }
        // A null reverse omits the argument rather than writing false.
        reverse?.let { g.field("reverse"); w.append(it) }
        g.writeFilters(f)
    }
}
