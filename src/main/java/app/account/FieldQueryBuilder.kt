package app.account

/**
 * Selects the customer's orders for the access token, paged by first and by the after cursor.
 */
class FieldQueryBuilder(
    private val customerAccessToken: String,
    private val first: Int,
    private val after: String?
) : (sr.p_2.za_2) -> Unit {
    override fun invoke(query: sr.p_2.za_2) {
        query.d(customerAccessToken, CustomerOrdersQuery(first, after))
    }
}
