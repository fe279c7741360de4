/*
 * Adds the customer's orders, selected by OrdersQuery with the given page size and cursor, to a
 * root query for the access token.
 */
package app.account

import com.shopify.buy3.Storefront

class FieldQueryBuilder(
    private val customerAccessToken: String,
    private val first: Int,
    private val after: String?
) : (Storefront.QueryRootQuery) -> Unit {
    override fun invoke(query: Storefront.QueryRootQuery) {
        query.customer(customerAccessToken, OrdersQuery(first, after))
    }
}
