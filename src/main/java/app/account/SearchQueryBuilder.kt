/*
 * Adds a product search to a root query. The query text goes to search directly; page size,
 * cursor, sort code, direction and filters go through PagedQuery, and SearchResultsQuery picks
 * each result's fields.
 */
package app.account

import com.shopify.buy3.Storefront
import graphql.SearchResultsQuery

class SearchQueryBuilder(
    private val query: String,
    private val first: Int,
    private val after: String?,
    private val sortKey: Int,
    private val reverse: Boolean?,
    private val filters: List<Storefront.ProductFilter>
) : (Storefront.QueryRootQuery) -> Unit {
    override fun invoke(root: Storefront.QueryRootQuery) {
        root.search(query, PagedQuery(first, after, sortKey, reverse, filters), SearchResultsQuery())
    }
}
