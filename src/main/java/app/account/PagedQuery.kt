/*
 * Writes product search arguments into a Storefront query in a fixed order: first, after as a
 * quoted string, sortKey by its name, reverse, then the product filters. A null after or reverse
 * and a zero sortKey are left out of the argument list.
 */
package app.account

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.Query
import app.sorting.SortKeys

internal class PagedQuery(
    private val first: Int,
    private val after: String?,
    private val sortKey: Int,
    private val reverse: Boolean?,
    private val filters: List<Storefront.ProductFilter>,
) : Storefront.QueryRootQuery.SearchArgumentsDefinition {
    override fun define(g: Storefront.QueryRootQuery.SearchArguments) {
        val f = filters
        val w = g.builder
        if (first != null) {
            g.startArgument("first")
            w.append(first)
        }
        after?.let { g.startArgument("after"); Query.appendQuotedString(w, it) }
        // 0 stands for "no sort key"
        if (sortKey != 0) { g.startArgument("sortKey"); w.append(SortKeys.nameOf(sortKey)) }
        reverse?.let { g.startArgument("reverse"); w.append(it) }
        // Filters are added last, after every scalar argument.
        g.productFilters(f)
    }
}
